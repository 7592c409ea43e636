/*
 * Drives the lesson screen under Robolectric, with the WebPage shadow recording the scripts run in
 * the WebView and the messages the app posts to the page, and with KidsBackend logging requests
 * and events for the asserts. Each test signs in, opens the lesson from the intent the home screen
 * would start, and picks a chapter from the chapter dialog. It then plays the page's side by
 * feeding JSON calls into the WebView and reading the app's replies by protocol number. Time moves
 * only when the main looper is idled or polled through Looping.until, so idle lengths are counted
 * against the media durations set in open. The recording tests install an AudioRecord source that
 * sleeps 20 ms per read and watch the read times to see when capture stops.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.WebPage;
import com.braravik.kids.common.CachePaths;
import com.braravik.kids.dialog.ChapterDialog;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.e.lib_base.util.DebounceGuard;
import com.google.gson.JsonObject;

import kidsbackend.KidsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/** The web steps of a lesson: the interaction step and the homework, in the lesson as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp", shadows = WebPage.class)
public class InteractiveFragmentTest {

    private ActivityController<VideoContainerActivity> controller;
    private VideoContainerActivity lesson;

    @Before
    public void backend() throws ReflectiveOperationException {
        // Reset before every test, so requests and events logged by an earlier test cannot satisfy
        // this test's contains checks.
        KidsBackend.start();
        KidsBackend.reset();
        // Scripts recorded by an earlier test would otherwise match the startsWith and contains
        // checks on WebPage.scripts.
        WebPage.scripts.clear();
        // DebounceGuard keeps its last click time in a static field that outlives a single test in
        // the same JVM. Zeroing it through reflection (null target, because the field is static)
        // makes each test's first tap count from zero, not from a click made by an earlier test.
        Field last = DebounceGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void close() {
        // Tears the lesson down so its players and capture threads do not run on into the next
        // test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in (小红 1002: course 101 not started; 小明 1001: course 101 done) and opens the lesson of course 101. */
    private void open(String loginId, String pwd, int userId) {
        UserSession.signIn(loginId, pwd, userId);
        // the chapter's name 0.6 s, its video 3 s (from the server or, once downloaded, from the device)
        DataSource cover = DataSource.toDataSource("https://oss.coursehost.example/subProg/upload/teachPlatform/resources/audio/name_101_1.mp3");
        // Media info is keyed by data source: the chapter-name audio lasts 600 ms and any other
        // source 3000 ms, and every source has a preparation delay of 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(cover) ? 600 : 3000, 10));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The sixth argument is the userSubCourseId, built as userId * 1000 + 101; for 1002 that
        // gives 1002101, the value the platFormData check expects later.
        VideoContainerActivity.start(home, true, "101", "" + (userId * 1000 + 101), "11", "1101", "认识圆形", "12", "1", 0, 1);
        // Taking the intent the home activity started, rather than building one, means the lesson
        // gets exactly the extras that start put in.
        Intent start = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoContainerActivity.class, start).setup();
        lesson = controller.get();
    }

    /** Taps the chapter picker's item at position (-1: the last, the homework). */
    private static void pickChapter(int position) {
        // The chapter dialog opens asynchronously after the lesson starts, so its presence is
        // polled for before its list is read.
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof ChapterDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_chapter_list);
        // A second of idling lets the RecyclerView lay out and bind its rows;
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        idle(1000);
        // A negative position picks the last row. With 5 items, -1 becomes 4.
        int at = position < 0 ? list.getAdapter().getItemCount() - 1 : position;
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.rl_content).performClick();
    }

    private InteractiveFragment web() {
        // Whatever fragment occupies the course container is cast; the cast fails if a different
        // fragment type is there.
        return (InteractiveFragment) lesson.getSupportFragmentManager().findFragmentById(R.id.fl_course_container);
    }

    private WebView page() {
        return web().getView().findViewById(R.id.webView);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the window and moves the looper's clock forward
        // by the same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String data(int protocol, String key) {
        // Looks up the message the app posted to the page for this protocol; a null result fails
        // with the protocol number in the message.
        JsonObject message = WebPage.ocCallJs(protocol);
        assertNotNull("no ocCallJs " + protocol, message);
        // Values are read through getAsString, so numeric fields come back as their text.
        return message.getAsJsonObject("data").get(key).getAsString();
    }

    @Test
    public void theNextInteractionIsPreloadedDuringTheVideoThenStartedAndItsPageAnswered() throws Exception {
        open("13800000002", "kids2222", 1002);
        pickChapter(0);
        // 3.8 s in total, enough to get past the chapter name and more than halfway through the 3
        // s video.
        idle(2100 + 1700);
        // past half of the video: the interaction of the next step loads hidden
        assertFalse(web().isWebShowing());
        String url = shadowOf(page()).getLastLoadedUrl();
        // The hidden interaction page is the bundled asset page, with the module and state passed
        // as query parameters.
        assertTrue(url, url.startsWith("file:///android_asset/www/emu/main.html?") && url.contains("module=course101&state=2"));
        // Marking the page as loaded is what makes the app run its start-up scripts, so the
        // localStorage and queue checks below depend on this call.
        WebPage.loaded(page());
        // The page gets the same token the app stored under app_token, copied into its
        // localStorage under its own key.
        String token = SharedPreferencesUtils.getInstance(lesson).getString("app_token");
        assertTrue(WebPage.scripts.contains("window.localStorage.setItem('subProgStudentApp20180528_1750','" + token + "');"));
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("window.localStorage.setItem('platFormData','")
                && s.contains("\"userSubCourseId\":1002101,\"teachPlatformId\":101")));
        // Besides the storage writes, a javascript: function containing _fetchQueue is run in the
        // page.
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("javascript:(function () {") && s.contains("_fetchQueue")));

        // the video ends: the step starts in the loaded page (100105) and the page shows
        idle(1500);
        // The start message is posted only when the video ends, so it is polled for after the
        // extra 1.5 s of playback.
        Looping.until(() -> WebPage.ocCallJs(100105) != null);
        assertEquals("course101", data(100105, "modulePath"));
        assertTrue(web().isWebShowing());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());

        // Protocol 100001 is answered with the signed-in user's nickname.
        WebPage.webCall(page(), "{\"protocol\":100001}");
        assertEquals("小红", data(100001, "userNickName"));
        // a course module the page asks for (117) is answered with its copy on the device
        File copy = new File(CachePaths.cacheDir + "/101/course101/course101/game.html");
        copy.getParentFile().mkdirs();
        Files.writeString(copy.toPath(), "<html></html>");
        WebPage.webCall(page(), "{\"protocol\":117,\"data\":{\"url\":\"https://oss.course-host.example/moduleRelease/course101/game.html?v=1\"}}");
        assertEquals("file://" + copy.getAbsolutePath(), data(117, "url"));
        copy.delete();

        // the page ends the interaction: back to the video
        WebPage.webCall(page(), "{\"protocol\":100102}");
        // Once the page ends the interaction, the container goes GONE rather than INVISIBLE.
        assertFalse(web().isWebShowing());
        assertEquals(View.GONE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void aLinkWithABarePercentSignIsLeftToThePage() {
        open("13800000002", "kids2222", 1002);
        pickChapter(0);
        idle(2100 + 1700);
        // A lone % is not a valid percent-escape. false from shouldOverrideUrlLoading means the
        // WebView loads the link itself, with no interception or rewriting by the app.
        assertFalse(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "https://lesson.example/score?p=100%"));
    }

    @Test
    public void homeworkChecksSubmitsScoresAndClosesTheLesson() {
        // The credentials are those of the 1002 account, but the session is for user 1001, for
        // whom course 101 is done and the homework can be picked.
        open("13800000002", "kids2222", 1001);
        pickChapter(-1);
        // The homework fragment and its view appear only after the pick has been handled, so both
        // are polled for before the page is read.
        Looping.until(() -> web() != null && web().getView() != null);
        assertTrue(shadowOf(page()).getLastLoadedUrl().contains("module=mathJob101"));
        WebPage.loaded(page());

        // jobRank and totalTries are sent as strings. The reply's subCourseStatusFlag of
        // workPassed is what the close step at the end depends on.
        WebPage.webCall(page(), "{\"protocol\":100106,\"data\":{\"jobRank\":\"3\",\"totalTries\":\"1\"}}");
        Looping.until(() -> WebPage.ocCallJs(100106) != null);
        assertEquals("workPassed", data(100106, "subCourseStatusFlag"));

        WebPage.webCall(page(), "{\"protocol\":100107,\"data\":{\"jobRank\":\"2\"}}");
        Looping.until(() -> WebPage.ocCallJs(100107) != null);
        // An empty message in the reply means the submission succeeded, which the logged
        // submitMathHomework POST confirms.
        assertEquals("", data(100107, "message"));
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/private/work/submitMathHomework"));

        WebPage.webCall(page(), "{\"protocol\":100108,\"data\":{\"level\":3,\"onlyCode\":\"mathJob101\"}}");
        // the result: the score dialog (ScoreDialog's dialog_temp_layout)
        Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_small_dialog_bg) != null);
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/private/dataBuriedPoint/JudgeLittleInteraction"));

        // the homework page is done: event 2013, and the lesson closes (the homework is in a work status)
        WebPage.send(page(), "handleAndroidClose", "");
        // The close call is asynchronous; the test waits until a logged event's JSON contains
        // "2013".
        Looping.until(() -> KidsBackend.events().stream().anyMatch(e -> e.toString().contains("\"2013\"")));
        // The finish comes after a short delay, so 400 ms are idled before isFinishing is checked.
        idle(400);
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void theRecordingIsRelayedAndItsUploadAnswered() {
        // Without RECORD_AUDIO being granted, the start message could not open the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read sleeps 20 ms, so the capture loop runs at a steady pace instead of spinning,
        // and fills the buffer with the sample value 1000 so the recording is not silent.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(20);
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        open("13800000002", "kids2222", 1001);
        pickChapter(-1);
        Looping.until(() -> web() != null && web().getView() != null);
        WebPage.loaded(page());
        // type 1 starts recording for the page item with uid 7, for at most 5000 ms.
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":1,\"uid\":7,\"duration\":5000}}");
        idle(500);
        // The app confirms the start with protocol 100122, echoing the uid.
        Looping.until(() -> WebPage.ocCallJs(100122) != null);
        assertEquals("7", data(100122, "uid"));
        // type 2 for the same uid stops and uploads. The 2.1 s of idling and the poll wait for the
        // upload to the accessory endpoint and the 100121 reply that carries the uploaded file's
        // URL.
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":2,\"uid\":7}}");
        idle(2100);
        Looping.until(() -> WebPage.ocCallJs(100121) != null);
        assertTrue(data(100121, "url").startsWith("https://oss.media.example/subProg/upload/"));
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/api/accessory/upload"));
    }

    /** The homework page with the microphone granted; the time of the capture's last read goes to lastRead. */
    private void recordingPage(AtomicLong lastRead) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(20);
                lastRead.set(System.currentTimeMillis());
                return size;
            }
        });
        open("13800000002", "kids2222", 1001);
        pickChapter(-1);
        Looping.until(() -> web() != null && web().getView() != null);
        WebPage.loaded(page());
    }

    @Test
    public void theRecordingStopsWhenItsTimeIsUp() {
        // A value of 0 means no read has happened yet.
        AtomicLong lastRead = new AtomicLong();
        recordingPage(lastRead);
        // A 1000 ms recording: the test waits for the first read, then for more than 500 ms
        // without a read, which shows the capture loop stopped by itself once its time was up.
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":1,\"uid\":7,\"duration\":1000}}");
        Looping.until(() -> lastRead.get() > 0);
        Looping.until(() -> System.currentTimeMillis() - lastRead.get() > 500);
    }

    @Test
    public void aSecondStartKeepsOneCaptureThatTheStopEnds() {
        AtomicLong lastRead = new AtomicLong();
        recordingPage(lastRead);
        // A 60 s duration ensures that time running out cannot be what ends this capture.
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":1,\"uid\":7,\"duration\":60000}}");
        Looping.until(() -> lastRead.get() > 0);
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":1,\"uid\":7,\"duration\":60000}}");
        // Taken after the second start returns; reads more than 500 ms later prove the capture is
        // still running through the repeated start.
        long second = System.currentTimeMillis();
        // the recording goes on through the second start, and the stop ends it
        Looping.until(() -> lastRead.get() > second + 500);
        // type 3 with the same uid stops it. The following 500 ms silence shows that one stop ends
        // everything, so no second capture is left running.
        WebPage.webCall(page(), "{\"protocol\":100121,\"data\":{\"type\":3,\"uid\":7}}");
        Looping.until(() -> System.currentTimeMillis() - lastRead.get() > 500);
    }
}
