/*
 * Tests of X5InteractionActivity in which WebPage plays the page. WebPage records every script the
 * screen evaluates, fires page load and sends messages as the page would. It also returns the
 * screen's last reply for each protocol. Each test resets the backend, clears the recorded
 * scripts, signs in a user and opens the course map through startExitWeb. The tests cover what is
 * written to localStorage after load, the answers to protocol messages, the checks on a course
 * card, opening and closing the homework page, and token expiry.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.WebPage;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.widget.HmSampleVideo;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The web screen on X5 (its stand-in over the system WebView), opened by its start methods, its page played by WebPage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPage.class)
public class X5InteractionActivityTest {

    private static final String MAP = "file:///android_asset/www/index.html?module=courseMap&mdVer=5.5&designWidth=1080&designHeight=810";

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
        // The scripts list is static and would otherwise keep entries from earlier tests.
        WebPage.scripts.clear();
    }

    /** Opens the course map as the screens before it do (startExitWeb). */
    private static ActivityController<X5InteractionActivity> openMap() {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        X5InteractionActivity.startExitWeb(front, MAP, "形状");
        shadowOf(front).getNextStartedActivityForResult();
        return Robolectric.buildActivity(X5InteractionActivity.class, shadowOf(front).getNextStartedActivity()).setup();
    }

    private static WebView page(Activity screen) {
        // The layout's webView container holds the WebView as its first child.
        return (WebView) ((ViewGroup) screen.findViewById(R.id.webView)).getChildAt(0);
    }

    private static String data(int protocol, String key) {
        // Reads a string from the data of the screen's reply to that protocol. It throws if no
        // reply was sent or the key is missing.
        return WebPage.ocCallJs(protocol).getAsJsonObject("data").get(key).getAsString();
    }

    /** The course card of course 101 on the map, its button "进入课程" (btnType 2) pressed. */
    private static String card(int userId, String courseType, boolean isBuy, String status, String start, String end) {
        // userSubCourseId is userId * 1000 + 101, so user 1001 gives 1001101, the id expected in
        // the homework intent and the platFormData. The protocol is sent as a string.
        JsonObject course = new JsonObject();
        course.addProperty("btnType", 2);
        course.addProperty("teachPlatformId", 101);
        course.addProperty("userSubCourseId", userId * 1000 + 101);
        course.addProperty("courseType", courseType);
        course.addProperty("isBuy", isBuy);
        course.addProperty("status", status);
        course.addProperty("courseStartTimestamp", start);
        course.addProperty("planEndTimestamp", end);
        JsonObject message = new JsonObject();
        message.addProperty("protocol", "20001");
        message.add("data", course);
        return message.toString();
    }

    @Test
    public void aLinkWithABarePercentSignDoesNotCloseTheScreen() {
        UserSession.signIn("13800000002", "kids2222", 1002);
        WebView page = page(openMap().get());
        // There is no assertion: the test passes as long as handling a URL ending in a bare %,
        // which is not valid percent-encoding, throws nothing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://lesson.example/score?p=100%");
    }

    @Test
    public void theCourseMapGetsTheSessionAfterLoadAndItsMessagesAnswered() {
        UserSession.signIn("13800000002", "kids2222", 1002);
        ActivityController<X5InteractionActivity> screen = openMap();
        X5InteractionActivity map = screen.get();
        WebView page = page(map);
        assertEquals(MAP, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_back).getVisibility());

        // The session is written only once the load is fired. It includes the stored app_token, an
        // empty platFormData object for the map, user data with the nickname and an empty
        // extInfoJsonb, and a javascript: script that sets up _fetchQueue.
        WebPage.loaded(page);
        String token = SharedPreferencesUtils.getInstance(map).getString("app_token");
        assertTrue(WebPage.scripts.contains("window.localStorage.setItem('subProgStudentApp20180528_1750','" + token + "');"));
        assertTrue(WebPage.scripts.contains("window.localStorage.setItem('platFormData','{}');"));
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("window.localStorage.setItem('subProgStudentAppUserData','")
                && s.contains("\"academicName\":\"小红\"") && s.contains("\"extInfoJsonb\":\"\"")));
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("javascript:(function () {") && s.contains("_fetchQueue")));

        WebPage.webCall(page, "{\"protocol\":100001}");
        assertEquals("小红", data(100001, "userNickName"));
        assertEquals(token, data(100001, "token"));
        WebPage.webCall(page, "{\"protocol\":20002}");
        // 20002 returns the course tag that openMap passed to startExitWeb.
        assertEquals("形状", data(20002, "courseTag"));
        WebPage.webCall(page, "{\"protocol\":100002}");
        assertTrue(WebPage.ocCallJs(100002) != null);
        // A card marked locked is refused with a toast, and no backend check is made.
        WebPage.webCall(page, "{\"protocol\":20001,\"data\":{\"locked\":true}}");
        assertEquals("课程还没开放", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming sends protocols 100103 and 100104 to the page.
        screen.pause().resume();
        assertTrue(WebPage.ocCallJs(100103) != null);
        assertTrue(WebPage.ocCallJs(100104) != null);
    }

    @Test
    public void enteringAFinishedCourseOpensItsHomeworkWhichReportsAndClosesWhenDone() {
        UserSession.signIn("13800000002", "kids2222", 1001);
        X5InteractionActivity map = openMap().get();
        // A bought, released L0 course whose window includes the present passes every check for
        // user 1001. The same card for user 1002 ends in the "finish the course first" toast, so
        // the outcome also depends on the user's progress on the server.
        WebPage.webCall(page(map), card(1001, "L0", true, "released", "2024-01-01 00:00:00", "2099-12-31 23:59:59"));
        Looping.until(() -> shadowOf(map).peekNextStartedActivityForResult() != null);
        assertTrue(KidsBackend.requests().contains("GET /subProgStudentApi/private/serverTime"));
        assertTrue(KidsBackend.requests().contains("GET /subProgStudentApi/private/teachPlatform/querySubCourseTeachPlatFormInfoNew"));
        Looping.until(() -> KidsBackend.events().stream().anyMatch(e -> e.toString().contains("\"smallType\":\"10213\"")));

        Intent homework = shadowOf(map).getNextStartedActivityForResult().intent;
        assertTrue(homework.getStringExtra("url").contains("/s/platform/mathJob/template/2019/jobWork/index.html?v="));
        // Homework opens the same activity with web type 3, and the course bean is passed as a
        // Parcelable.
        assertEquals(3, homework.getIntExtra("extra_web_type", 0));
        assertEquals(1001101, homework.<SubCourseBean>getParcelableExtra("extra_data").getReturnObject().getUserSubCourseId());
        X5InteractionActivity job = Robolectric.buildActivity(X5InteractionActivity.class, homework).setup().get();
        WebPage.loaded(page(job));
        assertTrue(WebPage.scripts.stream().anyMatch(s -> s.startsWith("window.localStorage.setItem('platFormData','")
                && s.contains("\"userSubCourseId\":1001101,\"teachPlatformId\":101")));

        // The page's close call finishes the homework screen and leads to event 2013.
        WebPage.send(page(job), "handleAndroidClose", "");
        assertTrue(job.isFinishing());
        Looping.until(() -> KidsBackend.events().stream().anyMatch(e -> e.toString().contains("\"smallType\":\"2013\"")));
    }

    @Test
    public void theHomeworkButtonOfAFinishedLessonOpensTheHomeworkPage() {
        UserSession.signIn("13800000002", "kids2222", 1001);
        SubCourseActivity lesson = UserSession.open(SubCourseActivity.class, c -> SubCourseActivity.start(c, "101", "1001101"));
        HmSampleVideo player = lesson.findViewById(R.id.video_player);
        Looping.until(() -> player.getTitleTextView().getText().length() > 0);
        Looping.tap(player.getHomeWork());
        Intent homework = shadowOf(lesson).getNextStartedActivityForResult().intent;
        assertEquals(X5InteractionActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(3, homework.getIntExtra("extra_web_type", 0));
    }

    @Test
    public void theCourseIsCheckedBeforeItOpens() {
        UserSession.signIn("13800000002", "kids2222", 1002);
        X5InteractionActivity map = openMap().get();
        // Each row gives courseType, isBuy, status, start, end and the expected toast. From top to
        // bottom, the rows are not bought, not released, ended in the past, starting in the
        // future, and not yet finished.
        String[][] cases = {
                {"L1", "false", "released", "2024-01-01 00:00:00", "2099-12-31 23:59:59", "此课程h还没购买，请联系班主任"},
                {"L0", "true", "draft", "2024-01-01 00:00:00", "2099-12-31 23:59:59", "此课程还没开通，请联系班主任"},
                {"L0", "true", "released", "2024-01-01 00:00:00", "2024-02-01 00:00:00", "课程已停课，请联系班主任"},
                {"L0", "true", "released", "2098-01-01 00:00:00", "2099-12-31 23:59:59", "还没到开课事件哦~"},
                {"L0", "true", "released", "2024-01-01 00:00:00", "2099-12-31 23:59:59", "小朋友，要先把课程上完才能去做作业呀~"},
        };
        for (String[] c : cases) {
            WebPage.webCall(page(map), card(1002, c[0], Boolean.parseBoolean(c[1]), c[2], c[3], c[4]));
            Looping.until(() -> c[5].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the five cards may have started a homework page.
        assertTrue(shadowOf(map).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void thePageClosesWithItsResultAndAnExpiredTokenGoesToLogin() {
        UserSession.signIn("13800000002", "kids2222", 1002);
        X5InteractionActivity map = openMap().get();
        // 100102 closes the screen with RESULT_OK.
        WebPage.webCall(page(map), "{\"protocol\":100102}");
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());

        // A fresh map is needed because the first one is already finishing.
        X5InteractionActivity again = openMap().get();
        // 100110 sends the user to LoginActivity and empties the stored token.
        WebPage.webCall(page(again), "{\"protocol\":100110}");
        Looping.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getInstance(again).getString("app_token"));
    }
}
