/*
 * Exercises HomeActivity for a signed-in user against the local backend: the header, the course
 * gallery, the user centre, changing the password, logging out, and the network speed events. Each
 * test starts from a fresh sign-in, opens the home screen from the intent MainActivity queues, and
 * clears queued starts so lastStarted returns only what the test's own taps launched. The password
 * and logout tests go through the settings dialog and wait for the backend round trip before
 * checking stored state.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.common.MmkvStore;
import com.daltavio.easysp.SharedPreferencesUtils;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    /** Signs in and opens the home screen as MainActivity starts it. */
    @Before
    public void open() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Drops whatever the home screen started during setup, so lastStarted sees only the test's
        // taps.
        shadowOf(home).clearNextStartedActivities();
    }

    private Intent lastStarted() {
        // Takes and removes the next queued start, so each call sees a different intent.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void headerShowsTheStoredUser() {
        // The name comes from the user stored at sign-in.
        assertEquals("小明", text(home.findViewById(R.id.tv_user_name)));
    }

    @Test
    public void galleryItemOpensTheCourseMapWithItsCourseTag() {
        RecyclerView gallery = home.findViewById(R.id.rv_home);
        // Idles 100 ms of looper time so the gallery is filled before its three items are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, gallery.getAdapter().getItemCount());
        // Item 1 opens the course map page in the web screen, with the item's tag passed as
        // courseTag.
        Looping.tap(gallery.findViewHolderForAdapterPosition(1).itemView);
        Intent web = lastStarted();
        assertEquals(X5InteractionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/www/index.html?module=courseMap&mdVer=5.5&designWidth=1080&designHeight=810",
                web.getStringExtra("url"));
        assertEquals("数数", web.getStringExtra("courseTag"));
    }

    @Test
    public void avatarOpensTheReadOnlyUserCentre() {
        Looping.tap(home.findViewById(R.id.iv_avatar));
        Intent intent = lastStarted();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals("小明", text(centre.findViewById(R.id.tv_user_nick)));
        assertEquals("男", text(centre.findViewById(R.id.tv_user_gender)));
        Spanned about = (Spanned) ((TextView) centre.findViewById(R.id.tv_about)).getText();
        // The about text must carry exactly two coloured spans.
        assertEquals(2, about.getSpans(0, about.length(), ForegroundColorSpan.class).length);
        Looping.tap(centre.findViewById(R.id.iv_back));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void settingsChangeThePasswordWhereAutoLoginReadsIt() {
        Looping.tap(home.findViewById(R.id.iv_settings));
        // Opens the change-password dialog from the settings dialog; getLatestDialog now returns
        // it.
        Looping.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_change_pwd));
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_old)).setText("wrong");
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("kids9999");
        ((EditText) pwd.findViewById(R.id.et_new_pwd2)).setText("kids9999");
        // A wrong old password comes first: the backend rejects it, and the dialog shows the error
        // text and stays open.
        pwd.findViewById(R.id.tv_save).performClick();
        TextView warning = pwd.findViewById(R.id.tv_error_desc);
        Looping.until(() -> "旧密码错误".equals(text(warning)));
        ((EditText) pwd.findViewById(R.id.et_old)).setText("kids2222");
        // With the right old password the dialog closes, a success toast shows, and the new
        // password is stored where auto login reads it.
        pwd.findViewById(R.id.tv_save).performClick();
        Looping.until(() -> !pwd.isShowing());
        assertEquals("更新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("kids9999", MmkvStore.INSTANCE.get("app_pwd"));
        // Signing in with the new password succeeds, so the backend changed it as well.
        assertNotNull(UserSession.signIn("13800000002", "kids9999", 1001));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        Looping.tap(home.findViewById(R.id.iv_settings));
        // Logout calls the backend, clears the stored token to an empty string, finishes home and
        // starts the login screen.
        Looping.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_logout));
        Looping.until(() -> home.isFinishing());
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/private/userLogout"));
        assertEquals("", SharedPreferencesUtils.getInstance(home).getString("app_token"));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void networkSpeedIsReportedAsEvents1030And1014() {
        Looping.until(() -> speedReported("1030") && speedReported("1014"));
    }

    /**
     * Matches events with the given smallType whose extInfo holds currentNetworkSpeed as digits,
     * dots or commas followed by mbps, such as "12.5mbps".
     */
    private static boolean speedReported(String smallType) {
        return KidsBackend.events().stream().map(e -> e.getAsJsonObject("body")).anyMatch(body -> body.has("smallType")
                && smallType.equals(body.get("smallType").getAsString())
                && body.get("extInfo").getAsString().matches(".*\"currentNetworkSpeed\":\"[0-9.,]+mbps\".*"));
    }
}
