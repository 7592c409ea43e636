/*
 * Opens screens that no other test starts, each hosted on its own: CommonWebViewActivity from an
 * intent, BlankFragment and TestVideoFragment inside a bare FragmentActivity, and
 * SwitchVideoDialog directly. The WebPage shadow records every script passed to a WebView in the
 * static WebPage.scripts, and WebPage.loaded() fires the page-finished path by hand. Page tests
 * assert on those recorded scripts, on loaded URLs and on WebViewClient answers. The video test
 * registers media info so that the shadow player can prepare.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.WebPage;
import com.braravik.kids.bean.SwitchVideoModel;
import com.braravik.kids.common.CommonWebViewActivity;
import com.braravik.kids.dialog.SwitchVideoDialog;
import com.braravik.kids.test.DVideo;
import com.braravik.kids.test.TestVideoFragment;
import com.braravik.kids.widget.HmSampleVideo;
import com.daltavio.easysp.SharedPreferencesUtils;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/** The screens of other versions that nothing starts: each opens and shows its views. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPage.class)
public class OtherVersionScreensTest {

    @Before
    public void clear() {
        // scripts is static and shared by every test, so it is emptied first; otherwise a check
        // could match a script written by an earlier test.
        WebPage.scripts.clear();
    }

    @Test
    public void commonWebViewShowsItsPageAndRetryHidesTheErrorPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "file:///android_asset/www/index.html");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        View error = screen.findViewById(R.id.fl_err_page);
        // No load fails here, so the error page is made visible by hand. Retry must then hide it
        // and show the WebView again.
        error.setVisibility(View.VISIBLE);
        Looping.tap(screen.findViewById(R.id.btn_retry));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void blankFragmentWritesThePageStorageAfterLoad() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlankFragment fragment = new BlankFragment();
        // commitNow creates the fragment's view at once, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        WebPage.loaded(web);
        // With no session, the platform data written to page storage is the empty object '{}'.
        assertTrue(WebPage.scripts.contains("window.localStorage.setItem('platFormData','{}');"));
        // The bridge script is also injected, as a javascript: URL.
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("javascript:") && s.contains("WebViewJavascriptBridge")));
    }

    @Test
    public void blankFragmentGivesThePageTheSession() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1002);
        // The token is read after sign-in, because the fragment must write this same value into
        // the page's storage.
        String token = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getString("app_token");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlankFragment fragment = new BlankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        WebPage.loaded(web);
        assertTrue(WebPage.scripts.contains("window.localStorage.setItem('subProgStudentApp20180528_1750','" + token + "');"));
        // The stored user data is JSON whose academicName comes from the signed-in user's profile
        // on the backend.
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("window.localStorage.setItem('subProgStudentAppUserData','")
                && s.contains("\"academicName\":\"小红\"")));
    }

    @Test
    public void blankFragmentLeavesALinkWithABarePercentSignToThePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlankFragment fragment = new BlankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        // The link ends in a % with no hex digits after it. The client must still answer false,
        // which leaves loading to the WebView, and must not throw.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://lesson.example/score?p=100%"));
    }

    @Test
    public void blankFragmentPageEndingAfterItsViewIsGoneIsHarmlessAndItsPageIsDestroyedWithIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        BlankFragment fragment = new BlankFragment();
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        // Replacing the fragment with a back-stack entry destroys its view but keeps the fragment.
        // The page-finished call below therefore lands on a WebView that is no longer shown, and
        // it must not throw.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        WebPage.loaded(web);
        // Destroying the host must destroy the WebView and detach it from its parent.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(web.getParent());
    }

    @Test
    public void switchVideoDialogListsTheSourcesAndReturnsTheTappedOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwitchVideoDialog dialog = new SwitchVideoDialog(host);
        // A one-element array lets the lambda record the tapped position.
        int[] picked = {-1};
        dialog.showSwitchList(Arrays.asList(new SwitchVideoModel("标清", "a.mp4"), new SwitchVideoModel("高清", "b.mp4")),
                position -> picked[0] = position);
        dialog.show();
        ListView list = dialog.findViewById(R.id.switch_dialog_list);
        assertEquals("高清", list.getAdapter().getItem(1).toString());
        // Position 1 with id 1 taps the second source. The view argument may be null because the
        // shadowed list does not need it.
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void testVideoFragmentShowsItsPlayerAndPlays() {
        // The URL must match the source TestVideoFragment plays. It gets a duration of 3000 ms and
        // a preparation delay of 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "https://media.example/subProg/upload/teachPlatform/resources/video/grassland_rescue_202007021600_base_9.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 10));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestVideoFragment fragment = new TestVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DVideo player = fragment.getView().findViewById(R.id.gsy_video_player);
        assertEquals("测试视频", player.getTitleTextView().getText().toString());
        assertEquals(View.GONE, player.getBackButton().getVisibility());
        fragment.startPlayback();
        // 100 ms of looper time covers the 10 ms preparation delay, so playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HmSampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
