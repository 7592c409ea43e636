/*
 * Exercises the home screen: each test signs in through UserSession, stores the session values the
 * screen reads at start-up, and opens KidsUiActivity from the intent KidsUiActivity.start builds.
 * The course list's adapter is captured in open and inspected directly, while cards are read from
 * their bound view holders. Clicks on the header, cards and settings dialogs are checked through
 * started intents, toasts, dialogs, MMKV and SharedPreferences values, and the requests and events
 * logged by KidsBackend. Asynchronous work such as the course list, star count, hotfix versions
 * and event reports is awaited with Looping.until before the asserts run.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.HomeTestItem;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.biz.adapter.ComposeListAdapter;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.model.UserInfoChangedEvent;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import kidsbackend.KidsBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class KidsUiActivityTest {

    private ActivityController<KidsUiActivity> controller;
    private KidsUiActivity home;
    /**
     * Captured once in open; the tests assume the home list keeps this same adapter for the whole
     * test.
     */
    private ComposeListAdapter adapter;

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Logs in against the stand-in and stores the session as LoginActivity does. */
    private static void loggedIn(String loginId, String pwd, int userId) {
        UserLoginInfo.ReturnObjectBean info = UserSession.signIn(loginId, pwd, userId);
        MmkvStore.INSTANCE.put("app_login_id", loginId);
        // The formal-student flag from the sign-in answer is copied into SharedPreferences, where
        // the home screen reads it.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("isFormalStudent", info.isIsFormalStudent());
    }

    /** Opens the home screen as LoginActivity starts it. */
    private void open() {
        // The plain Activity is never set up; it is only the context for start, and the intent
        // start sends is read back from its shadow.
        Activity login = Robolectric.buildActivity(Activity.class).get();
        KidsUiActivity.start(login);
        Intent start = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(KidsUiActivity.class, start).setup();
        home = controller.get();
        RecyclerView list = home.findViewById(R.id.rv_home);
        // The cast ties the tests to ComposeListAdapter; another adapter type on rv_home fails
        // here.
        adapter = (ComposeListAdapter) list.getAdapter();
    }

    private void openAs(String loginId, String pwd, int userId) {
        loggedIn(loginId, pwd, userId);
        open();
    }

    private void openWithCourses() {
        openAs("13800000002", "kids2222", 1001);
        // Account 1001 has five course rows across two units; once they have arrived, 100 ms of
        // idling lets the list bind its holders so that card() finds them.
        Looping.until(() -> adapter.getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View card(int position) {
        RecyclerView list = home.findViewById(R.id.rv_home);
        // A position with no bound holder gives null here and a NullPointerException on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the backend's event log in order, keeps only entries whose kind is "kids", and
     * collects body.eventId. Duplicates are kept, so the number of times an event was sent can be
     * counted.
     */
    private static List<String> kidsEventIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject e : KidsBackend.events()) {
            if ("kids".equals(e.get("kind").getAsString())) ids.add(e.getAsJsonObject("body").get("eventId").getAsString());
        }
        return ids;
    }

    private static boolean requested(String request) {
        return KidsBackend.requests().contains(request);
    }

    @Test
    public void courseListGroupsTheUnitsIntoRowsAndShowsTheirCourses() {
        openWithCourses();
        // unit 1 (first): first, middle and last rows; unit 2: first and last rows
        int[] types = {6, 8, 7, 1, 3};
        String[] names = {"认识圆形", "认识三角形", "认识正方形", "数一数到五", "比一比大小"};
        for (int i = 0; i < 5; i++) {
            HomeTestItem item = adapter.getItem(i);
            assertEquals(types[i], item.getItemType());
            assertEquals(names[i], item.getTopItem().getSubCourseName());
        }
        // The cover URL is the backend base URL plus the resource path, which shows the list
        // builds covers from the configured server.
        assertEquals(KidsBackend.baseUrl() + "subProg/upload/teachPlatform/resources/image/cover_104",
                adapter.getItem(3).getTopItem().getCoverUrl());

        assertEquals("认识圆形", text(card(0), R.id.tv_item_course_name));
        assertEquals("第2课", text(card(1), R.id.tv_single_course));
        assertEquals("数一数到五", text(card(3), R.id.tv_item_course_name));
        assertEquals("第2课", text(card(4), R.id.tv_single_course));
        // The first card of the second unit shows the lock icon, and its first star uses the
        // empty-star background resource.
        assertEquals(View.VISIBLE, card(3).findViewById(R.id.iv_course_lock).getVisibility());
        ImageView star = card(3).findViewById(R.id.iv_course_star1);
        assertEquals(R.mipmap.ic_kids_home_star_bg, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) card(0).findViewById(R.id.iv_course_cover)).getDrawable());
    }

    @Test
    public void headerShowsTheStoredUserAndTheProfileAndRefreshesWhenTheUserInfoChanges() {
        openAs("13800000002", "kids2222", 1001);
        assertEquals("小明", text(home.getWindow().getDecorView(), R.id.tv_user_name));
        // The star count is filled in by a later server answer, so it is polled for while the user
        // name is already set at start-up.
        Looping.until(() -> "3".equals(text(home.getWindow().getDecorView(), R.id.tv_star_num)));

        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(home);
        // The stored user info JSON is edited in place. The name is asserted right after post
        // without polling, so the header has to be re-read from storage before post returns.
        sp.put("app_user_info", sp.getString("app_user_info").replace("小明", "大明"));
        EventBus.getDefault().post(new UserInfoChangedEvent());
        assertEquals("大明", text(home.getWindow().getDecorView(), R.id.tv_user_name));
    }

    @Test
    public void lockedCourseShowsItsMessageAndAnOpenOneDownloadsItsFilesThenStartsTheLesson() {
        openWithCourses();
        // The third card's course is locked: tapping it shows the disabled-state toast. No
        // serverTime request is made, so the check happens before any network call.
        card(2).findViewById(R.id.iv_course_cover).performClick();
        assertEquals(home.getString(R.string.sub_course_disable_state), ShadowToast.getTextOfLatestToast());
        assertTrue(!requested("GET /subProgStudentApi/private/serverTime"));

        card(0).findViewById(R.id.iv_course_cover).performClick();
        // An open course first asks for the server time, then shows the download dialog, and only
        // after that starts the lesson.
        Looping.until(() -> requested("GET /subProgStudentApi/private/serverTime"));
        Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_title) != null);
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoContainerActivity.class.getName(), lesson.getComponent().getClassName());
        // 1001101 is user 1001 * 1000 + course 101; personalIntegral and EnablePreload are passed
        // through the intent.
        assertEquals("1001101", lesson.getStringExtra("userSubCourseId"));
        assertEquals("12", lesson.getStringExtra("personalIntegral"));
        assertTrue(lesson.getBooleanExtra("EnablePreload", false));
        // Event 10308 has to be logged exactly twice for this flow; the count relies on
        // kidsEventIds keeping duplicates.
        Looping.until(() -> kidsEventIds().stream().filter("10308"::equals).count() == 2);
    }

    @Test
    public void homeAndItsControlsAreReportedAndOpenWhatTheyName() {
        openAs("13800000002", "kids2222", 1001);
        // 10301 is reported once the home screen opens, before any tap.
        Looping.until(() -> kidsEventIds().contains("10301"));
        home.findViewById(R.id.iv_avatar).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_medal).performClick();
        assertEquals(PersonalProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The create tap is made only after the start-up hotfix version has been stored; the Works
        // screen then opens with its preload flag set, and the events 10302, 10306 and 10307 are
        // logged.
        Looping.until(() -> "2.0.1".equals(MmkvStore.INSTANCE.get("key_hotfix_ver")));
        home.findViewById(R.id.tv_create).performClick();
        Looping.until(() -> kidsEventIds().containsAll(List.of("10302", "10306", "10307")));
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent works = shadowOf(home).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        assertTrue(works.getBooleanExtra("enablePreloadFlag", false));
    }

    @Test
    public void settingsOpensClearCacheAndChangesThePasswordAfterTheInputAndServerErrors() {
        openAs("13800000002", "kids2222", 1001);
        home.findViewById(R.id.iv_settings).performClick();
        // Kept in a variable because getLatestDialog moves on to the clear-cache and password
        // dialogs opened from it.
        Dialog settings = ShadowDialog.getLatestDialog();
        Looping.until(() -> kidsEventIds().contains("10303"));
        settings.findViewById(R.id.cl_clear_cache).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_cache));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_cancel).performClick();
        settings.findViewById(R.id.cl_change_pwd).performClick();
        Dialog pwdDialog = ShadowDialog.getLatestDialog();

        // A mismatch between the two new passwords is caught on the device and shown at once. The
        // wrong old password needs a server answer, so that error is polled for.
        save(pwdDialog, "kids2222", "kids9999", "kids8888");
        assertEquals("密码不一致", text(pwdDialog.getWindow().getDecorView(), R.id.tv_error_desc));
        save(pwdDialog, "wrong", "kids9999", "kids9999");
        Looping.until(() -> "旧密码错误".equals(text(pwdDialog.getWindow().getDecorView(), R.id.tv_error_desc)));
        // Success closes the dialog, stores the new password under app_pwd, and makes the backend
        // accept it for a new sign-in.
        save(pwdDialog, "kids2222", "kids9999", "kids9999");
        Looping.until(() -> !pwdDialog.isShowing());
        assertEquals("更新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("kids9999", MmkvStore.INSTANCE.get("app_pwd"));
        assertNotNull(UserSession.signIn("13800000002", "kids9999", 1001));
    }

    /**
     * Fills the old password and both new-password fields, then taps save.
     */
    private static void save(Dialog dialog, String oldPwd, String newPwd, String newPwd2) {
        ((EditText) dialog.findViewById(R.id.et_old)).setText(oldPwd);
        ((EditText) dialog.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) dialog.findViewById(R.id.et_new_pwd2)).setText(newPwd2);
        dialog.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        openAs("13800000002", "kids2222", 1001);
        home.findViewById(R.id.iv_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_logout).performClick();
        // Logout posts userLogout, starts the login screen, finishes home, and leaves app_token as
        // an empty string.
        Looping.until(() -> home.isFinishing());
        assertTrue(requested("POST /subProgStudentApi/private/userLogout"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getInstance(home).getString("app_token"));
    }

    @Test
    public void startStoresTheHotfixVersionsAndStudyTimeGoesToTheServer() {
        openAs("13800000002", "kids2222", 1001);
        // All three hotfix versions come from a start-up request and are stored in MMKV; the first
        // one is polled for as the signal that the answer has been handled.
        Looping.until(() -> "2.0.1".equals(MmkvStore.INSTANCE.get("key_hotfix_ver")));
        assertEquals("1.0.5", MmkvStore.INSTANCE.get("key_hotfix_ver_cv"));
        assertEquals("1.2.0", MmkvStore.INSTANCE.get("key_hotfix_common_lib_ver"));

        // A posted EventStatDuration (60000 ms, type wvt, course 1001101) is turned into a
        // setUserSubCourseInfoTime request.
        EventStatDuration duration = new EventStatDuration();
        duration.setTime(60000);
        duration.setTimeType("wvt");
        duration.setUserSubCourseId("1001101");
        EventBus.getDefault().post(duration);
        Looping.until(() -> requested("POST /subProgStudentApi/private/lkCourse/setUserSubCourseInfoTime"));
    }

    @Test
    public void grayReleaseUsersGetTheGrayVersions() {
        // Signing in as user 1003 makes the start-up answer return different hotfix versions, and
        // the screen stores those instead.
        openAs("13800000001", "kids1111", 1003);
        Looping.until(() -> "2.0.2".equals(MmkvStore.INSTANCE.get("key_hotfix_ver")));
        assertEquals("1.2.1", MmkvStore.INSTANCE.get("key_hotfix_common_lib_ver"));
    }

    @Test
    public void failedCallsShowTheServersMessage() {
        loggedIn("13800000002", "kids2222", 1001);
        // Tokens are expired after the sign-in but before the screen opens, so its first calls
        // fail. The failure is shown twice, once as the bare server message and once with the code
        // 98 appended.
        KidsBackend.expireTokens();
        open();
        Looping.until(() -> ShadowToast.showedToast("令牌过期，请重新登录") && ShadowToast.showedToast("令牌过期，请重新登录(98)"));
    }
}
