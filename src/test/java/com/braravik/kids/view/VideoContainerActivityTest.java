/*
 * Robolectric tests of the lesson player on a 1280 by 720 dp landscape configuration with native
 * graphics, run against KidsBackend. Each test registers media info so ShadowMediaPlayer can play
 * the lesson URLs. It opens the lesson through VideoContainerActivity.start from a bare host or
 * from the real home screen. It then drives the chapter picker, the cover, the video, mini
 * interactions, the step list, medals and homework. Two clocks move the app: idle advances the
 * main looper, and the TestScheduler stands in for Rx's computation scheduler, so countdowns move
 * only on advanceTimeBy. Requests and reported events logged by the backend show what was sent,
 * and @After tears down the activities and Rx hooks.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.PopupWindow;
import androidx.lifecycle.ViewModelProvider;
import com.braravik.kids.view.mini.MiniInteractionFragment;
import com.braravik.kids.view.vm.VideoViewModel;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean.SubsectionListBean;
import com.braravik.kids.biz.adapter.ChapterListAdapter;
import com.braravik.kids.biz.adapter.SubCourseAdapter;
import com.braravik.kids.dialog.ChapterDialog;
import com.braravik.kids.widget.HmSampleVideo;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoContainerActivityTest {

    /**
     * Base of the cover audio URLs; media info is keyed by the full URL, so it must match exactly
     * what the player opens.
     */
    private static final String OSS = "https://oss.coursehost.example";

    /** The countdowns (mini interaction, score dialog, homework tips) run on Rx's computation scheduler. */
    private final TestScheduler rx = new TestScheduler();
    private ActivityController<VideoContainerActivity> controller;
    private ActivityController<KidsUiActivity> homeController;
    private Activity home;
    private VideoContainerActivity lesson;

    @Before
    public void backend() throws ReflectiveOperationException {
        KidsBackend.start();
        KidsBackend.reset();
        // Every request for the computation scheduler now gets the test scheduler; this is set
        // before any lesson opens, so every countdown uses it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx);
        // a fresh app has no last click: an earlier test's click must not swallow this test's first tap
        Field last = DebounceGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void close() {
        // Teardown follows lifecycle order, so the lesson and the home screen end before the next
        // test starts.
        if (controller != null) controller.pause().stop().destroy();
        if (homeController != null) homeController.pause().stop().destroy();
        // Puts back the default schedulers, so the handler set above can't reach other test
        // classes.
        RxJavaPlugins.reset();
    }

    /** Opens the lesson of a course card of the home screen as the student, with the intent start(...) builds. */
    private void open(int userId, int teachPlatformId, int unitStar, int courseIndex) {
        loggedIn(userId);
        // A bare host: only the intent that start builds from it matters.
        home = Robolectric.buildActivity(Activity.class).setup().get();
        start(userId, teachPlatformId, unitStar, courseIndex);
    }

    /** The same, with the home screen itself open underneath, as after a login. */
    private void openFromHome(int userId, int teachPlatformId) {
        loggedIn(userId);
        // The login activity only catches the intent KidsUiActivity.start fires; the home screen
        // is built from that intent and kept under homeController.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        KidsUiActivity.start(login);
        homeController = Robolectric.buildActivity(KidsUiActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        home = homeController.get();
        start(userId, teachPlatformId, 2, 1);
    }

    /** Logs the student in against the stand-in and keeps the session as the login screen does. */
    private static void loggedIn(int userId) {
        // User 1003 signs in with the first account; every other id uses the second one.
        UserSession.signIn(userId == 1003 ? "13800000001" : "13800000002", userId == 1003 ? "kids1111" : "kids2222", userId);
    }

    private void start(int userId, int teachPlatformId, int unitStar, int courseIndex) {
        // The fourth and fifth arguments are derived: user 1001 with platform 102 gives "1001102"
        // and "1102".
        VideoContainerActivity.start(home, false, "" + teachPlatformId, "" + (userId * 1000 + teachPlatformId),
                "11", "1" + teachPlatformId, "认识圆形", "12", "1", unitStar, courseIndex);
        Intent start = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoContainerActivity.class, start).setup();
        lesson = controller.get();
    }

    private static void video(String name, int durationMs) {
        // The duration is in milliseconds and the second value is the preparation delay; any URL
        // without registered info has no media to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KidsBackend.baseUrl() + "subProg/upload/teachPlatform/resources/video/" + name + ".mp4"), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    private static ChapterDialog chapterPicker() {
        // The picker shows after the lesson data arrives, so this polls until it is the newest
        // dialog.
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof ChapterDialog);
        return (ChapterDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean requested(String request) {
        // Matches the method and the path exactly, with no query string.
        return KidsBackend.requests().contains(request);
    }

    @Test
    public void lessonOpensOnTheChapterPickerWithTheCourseAndItsChapterStates() {
        open(1001, 102, 2, 2);
        Dialog picker = chapterPicker();
        assertEquals("第1单元", ((TextView) picker.findViewById(R.id.tv_unit_name)).getText().toString());
        assertEquals("第2课时", ((TextView) picker.findViewById(R.id.tv_course_num)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.rv_chapter_list);
        ChapterListAdapter adapter = (ChapterListAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // For this user the first chapter is open and the next two are locked; the third row is
        // the homework.
        int[] states = {2, 1, 1};
        for (int i = 0; i < 3; i++) assertEquals(states[i], adapter.getItem(i).getEditState());
        assertEquals(lesson.getString(R.string.sub_course_home_work), adapter.getItem(2).getStepName());

        // A locked chapter only toasts and leaves the picker open.
        Looping.tap(chapter(picker, 1));
        assertEquals(lesson.getString(R.string.sub_course_disable_state), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
    }

    @Test
    public void coverSaysTheChapterNameThenTheVideoPlaysPausesSeeksAndEndsIntoTheNextStep() {
        // The chapter-name audio lasts 600 ms, so the cover closes within the following idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OSS + "/subProg/upload/teachPlatform/resources/audio/name_101_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(600, 10));
        video("tp101_v1", 30000);
        open(1002, 101, 0, 1);
        Looping.tap(chapter(chapterPicker(), 0));
        Dialog cover = ShadowDialog.getLatestDialog();
        assertEquals("圆圆的世界", ((TextView) cover.findViewById(R.id.tv_title)).getText().toString());
        // Back is blocked while the cover is showing.
        assertTrue(lesson.backBlocked);

        idle(1000);
        assertTrue(!cover.isShowing());
        HmSampleVideo player = lesson.findViewById(R.id.video_player);
        assertEquals(HmSampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        Looping.tap(player.getStartButton());
        assertEquals(HmSampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Waiting 600 ms between taps gets past the 500 ms click guard, which would otherwise drop
        // the second tap.
        idle(600);
        Looping.tap(player.getStartButton());
        assertEquals(HmSampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        Looping.tap(player.getFastForward());
        idle(100);
        // Fast forward jumps at least 10 s into the video.
        assertTrue(player.getCurrentPositionWhenPlaying() >= 10000);
        // Play, pause, resume and seek are each reported as an app event.
        Looping.until(() -> appEvents().containsAll(List.of("1027", "1026", "1025", "10214")));

        // 20 more seconds runs past the 30 s end; the player completes and the next step replaces
        // the video.
        idle(20000);
        assertEquals(HmSampleVideo.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        assertEquals(View.GONE, lesson.findViewById(R.id.vp_scroll).getVisibility());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void miniInteractionIsAnsweredJudgedScoredAndItsDiamondsFlyIntoTheScore() {
        video("tp102_v1", 30000);
        open(1001, 102, 2, 2);
        Looping.tap(chapter(chapterPicker(), 0));
        MiniInteractionFragment mini = miniInteraction();
        assertEquals("哪个是三角形？", ((TextView) mini.getDialog().findViewById(R.id.tv_mini_title)).getText().toString());
        // Answering option 0 at once sends the judge request and earns three diamonds.
        Looping.tap(option(mini, 0));
        Looping.until(() -> requested("POST /subProgStudentApi/private/dataBuriedPoint/JudgeLittleInteraction"));
        Looping.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.st_diamond) != null);
        assertEquals(" +3 ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.st_diamond)).getText().toString());

        // Moving the countdown 3 s closes the result; then the diamonds fly in fl_container,
        // update the score after about 2 s and hide after another second.
        rx.advanceTimeBy(3, TimeUnit.SECONDS);
        idle(100);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_container).getVisibility());
        idle(2000);
        assertEquals("15", ((TextView) lesson.findViewById(R.id.tv_home_diamonds)).getText().toString());
        idle(1000);
        assertEquals(View.GONE, lesson.findViewById(R.id.fl_container).getVisibility());
    }

    @Test
    public void aLaterAnswerEarnsALowerLevel() {
        video("tp102_v1", 30000);
        open(1001, 102, 2, 2);
        Looping.tap(chapter(chapterPicker(), 0));
        MiniInteractionFragment mini = miniInteraction();
        // Six seconds into the question's countdown the same answer earns only two diamonds.
        rx.advanceTimeBy(6, TimeUnit.SECONDS);
        idle(10);
        Looping.tap(option(mini, 0));
        Looping.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.st_diamond) != null);
        assertEquals(" +2 ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.st_diamond)).getText().toString());
    }

    @Test
    public void stepListOffersTheStepsUpToTheFurthestReached() {
        video("tp102_v1", 30000);
        open(1001, 102, 2, 2);
        Looping.tap(chapter(chapterPicker(), 0));
        // Lets the video start before the list button pauses it.
        idle(100);
        HmSampleVideo player = lesson.findViewById(R.id.video_player);
        Looping.tap(player.getExpend());
        assertEquals(HmSampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView steps = popup.getContentView().findViewById(R.id.rv_sub_course);
        // Item types of the rows, in adapter order.
        int[] order = {1, 2, 3, 1, 2, 3, 4};
        for (int i = 0; i < order.length; i++) assertEquals(order[i], ((SubCourseAdapter) steps.getAdapter()).getItem(i).getItemType());
        // saved at the interaction (step 3): its video (row 1) plays again first
        assertEquals(View.VISIBLE, steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_finger).getVisibility());
        idle(600);
        // Row 4 lies beyond the furthest step reached, so it only toasts.
        Looping.tap(steps.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(lesson.getString(R.string.sub_course_disable_state), ShadowToast.getTextOfLatestToast());
        idle(600);
        // Row 2 is reachable: its step opens in the course container and the popup closes.
        Looping.tap(steps.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(!popup.isShowing());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void finishedChaptersOpenTheHomework() {
        // User 1003 has finished the first two chapters, so the homework row is open.
        open(1003, 101, 2, 1);
        Dialog picker = chapterPicker();
        ChapterListAdapter adapter = (ChapterListAdapter) ((RecyclerView) picker.findViewById(R.id.rv_chapter_list)).getAdapter();
        int[] states = {3, 3, 2};
        for (int i = 0; i < 3; i++) assertEquals(states[i], adapter.getItem(i).getEditState());
        Looping.tap(chapter(picker, 2));
        // Tapping homework closes the lesson towards the homework page, with a URL naming the
        // module and lesson.
        assertTrue(lesson.closing);
        assertEquals("page_type_homework", new ViewModelProvider(lesson).get(VideoViewModel.class).getMessage().getValue());
        assertTrue(new ViewModelProvider(lesson).get(VideoViewModel.class).getWebArgs().getValue().getUrl().contains("module=mathJob101&lesson=101"));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void aChapterRowKeepsItsLinkAndCoverThroughAParcel() {
        open(1003, 101, 2, 1);
        SubsectionListBean row = ((ChapterListAdapter) ((RecyclerView) chapterPicker().findViewById(R.id.rv_chapter_list)).getAdapter()).getItem(0);
        // The link id is copied from the nested info first, so the round trip checks both the id
        // and the nested info.
        row.setTeachPlatformLinkId(row.getTeachPlatformLinkInfo().getTeachPlatformLinkId());
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // Rewinding is needed before reading back from the start of the parcel.
        parcel.setDataPosition(0);
        SubsectionListBean back = SubsectionListBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1011, back.getTeachPlatformLinkId());
        assertEquals("圆圆的世界", back.getTeachPlatformLinkInfo().getName());
    }

    @Test
    public void bufferingTooLongOffersToDownloadFirst() throws InterruptedException {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 10);
        // At 1 s of playback the player stalls for 60 s of buffering.
        info.scheduleBufferUnderrunAtOffset(1000, 60000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KidsBackend.baseUrl() + "subProg/upload/teachPlatform/resources/video/tp102_v1.mp4"), info);
        open(1001, 102, 2, 2);
        Looping.tap(chapter(chapterPicker(), 0));
        idle(1500);
        // Wall-clock time passes as well as looper time before the prompt is awaited.
        Thread.sleep(8200);
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("要先下载再播吗？", shadowOf(ask).getMessage().toString());
        HmSampleVideo player = lesson.findViewById(R.id.video_player);
        assertEquals(HmSampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Agreeing opens the download dialog at 0%.
        Looping.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("0%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_percent)).getText().toString());
    }

    @Test
    public void eachStepSavesTheProgressAndLeavingHandsTheStudyTimeToTheHomeScreen() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OSS + "/subProg/upload/teachPlatform/resources/audio/name_101_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(600, 10));
        video("tp101_v1", 30000);
        openFromHome(1002, 101);
        Looping.tap(chapter(chapterPicker(), 0));
        // After the cover and the first seconds of video, the step status and the play time are
        // both saved.
        idle(3000);
        Looping.until(() -> requested("POST /subProgStudentApi/private/lkCourse/lkUpdateUserSubCourseStatus")
                && requested("PATCH /subProgStudentApi/private/saveVideoPlayTime"));

        lesson.onBackPressed();
        assertTrue(lesson.isFinishing());
        // The test destroys the lesson itself, so the study time request that follows can be
        // awaited; the null keeps @After from destroying it again.
        controller.pause().stop().destroy();
        controller = null;
        Looping.until(() -> requested("POST /subProgStudentApi/private/lkCourse/setUserSubCourseInfoTime"));
        Looping.until(() -> kidsEvents().contains("2025") && appEvents().contains("1029"));
        // Leaving the lesson never finishes the home screen underneath.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void backFromTheChapterPickerReturnsToTheHomeScreen() {
        openFromHome(1001, 102);
        // Back on the picker also closes the lesson and reports event 2025.
        Looping.tap(chapterPicker().findViewById(R.id.iv_chapter_back));
        assertTrue(lesson.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(!home.isFinishing());
        Looping.until(() -> kidsEvents().contains("2025"));
    }

    @Test
    public void afterTheLastStepTheNewMedalThenTheHomeworkTipsCountDownIntoTheHomework() throws InterruptedException {
        // A 2 s video, so the 2100 ms idle below runs it to its end.
        video("tp101_v2", 2000);
        open(1003, 101, 2, 1);
        Looping.tap(chapter(chapterPicker(), 1));
        idle(2100);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());
        // Back after the last step asks for unopened medals before the medal dialog shows.
        lesson.onBackPressed();
        Looping.until(() -> requested("GET /subProgStudentApi/private/lkCourse/queryUserNotOpenMdedalList"));
        Looping.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_medal) != null);
        // the medal dialog animates for seconds: frames only every 500 ms keep the host quick
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(500));
        idle(3600);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.btn_home_work);
        // The tips count 11 s, so after 4 s the button shows 11 − 4 = 7.
        rx.advanceTimeBy(4, TimeUnit.SECONDS);
        idle(600);
        assertEquals(lesson.getString(R.string.sub_course_home_work_btn, "7"), tips.getText().toString());
        // the tips count 11 s: the click guard's 500 ms since the last tap are long over when they end
        Thread.sleep(510);
        // 4 + 8 = 12 s runs past the 11 s count, so the tips open the homework themselves.
        rx.advanceTimeBy(8, TimeUnit.SECONDS);
        idle(600);
        assertEquals("page_type_homework", new ViewModelProvider(lesson).get(VideoViewModel.class).getMessage().getValue());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void backOnACoverWithoutSoundMovesOnOnceToTheChapterVideo() {
        video("tp102_v1", 30000);
        // Unit star 0 and user 1002 give a cover with no name audio registered.
        open(1002, 102, 0, 1);
        Looping.tap(chapter(chapterPicker(), 0));
        Dialog cover = ShadowDialog.getLatestDialog();
        assertEquals("三个角", ((TextView) cover.findViewById(R.id.tv_title)).getText().toString());
        // Back on this cover moves on once to the chapter video instead of leaving the lesson.
        Looping.tap(cover.findViewById(R.id.iv_back));
        idle(2100);
        assertTrue(!cover.isShowing());
        HmSampleVideo player = lesson.findViewById(R.id.video_player);
        assertEquals(HmSampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.GONE, lesson.findViewById(R.id.fl_course_container).getVisibility());
    }

    @Test
    public void aMiniInteractionClosedWhileTheVideoWaitsDoesNotOpenAgain() {
        video("tp102_v1", 30000);
        open(1001, 102, 2, 2);
        Looping.tap(chapter(chapterPicker(), 0));
        // The lesson's first fragment must be the video fragment; the cast fails otherwise.
        CourseVideoFragment video = (CourseVideoFragment) lesson.getSupportFragmentManager().getFragments().get(0);
        Looping.until(() -> {
            // Idling inside the condition moves the looper while polling for the question fragment
            // tagged "tt".
            idle(10);
            return video.getChildFragmentManager().findFragmentByTag("tt") != null;
        });
        // the student leaves the app: the video waits while the question runs out and closes
        controller.pause();
        // With the lesson paused, 11 s on the Rx clock lets the question run out and close.
        rx.advanceTimeBy(11, TimeUnit.SECONDS);
        idle(1200);
        assertTrue(video.getChildFragmentManager().findFragmentByTag("tt") == null);
        controller.resume();
        // Playing again after resuming must not bring back the question that already closed.
        Looping.tap(((HmSampleVideo) lesson.findViewById(R.id.video_player)).getStartButton());
        idle(400);
        assertTrue(video.getChildFragmentManager().findFragmentByTag("tt") == null);
    }

    @Test
    public void aMedalImageThatCannotLoadStillLeadsToTheHomeworkTips() {
        video("tp101_v2", 2000);
        open(1003, 101, 2, 1);
        Looping.tap(chapter(chapterPicker(), 1));
        idle(2100);
        // the image host can't be reached
        System.setProperty("kids.oss.base", "http://127.0.0.1:9/");
        lesson.onBackPressed();
        Looping.until(() -> requested("GET /subProgStudentApi/private/lkCourse/queryUserNotOpenMdedalList"));
        // Even without the image, the tips button still appears.
        Looping.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_home_work) != null);
    }

    private MiniInteractionFragment miniInteraction() {
        CourseVideoFragment video = (CourseVideoFragment) lesson.getSupportFragmentManager().getFragments().get(0);
        // The waits before and after the lookup let the question fragment attach and show its
        // dialog; the lookup returns null if it hasn't yet.
        idle(700);
        MiniInteractionFragment mini = (MiniInteractionFragment) video.getChildFragmentManager().findFragmentByTag("tt");
        idle(600);
        return mini;
    }

    private static View option(MiniInteractionFragment mini, int position) {
        RecyclerView options = mini.getDialog().findViewById(R.id.rvMiniList);
        // Only laid-out rows have a view holder; a row off screen gives null here, and itemView
        // then throws.
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View chapter(Dialog picker, int position) {
        // One second of idling lets the picker lay out and bind its rows before the lookup.
        idle(1000);
        RecyclerView list = picker.findViewById(R.id.rv_chapter_list);
        // rl_content is the part of the row that takes the tap.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_content);
    }

    /**
     * Ids of the events whose kind is "kids", read from body.eventId in the order the backend
     * logged them.
     */
    private static List<String> kidsEvents() {
        List<String> ids = new ArrayList<>();
        for (JsonObject e : KidsBackend.events()) {
            if ("kids".equals(e.get("kind").getAsString())) ids.add(e.getAsJsonObject("body").get("eventId").getAsString());
        }
        return ids;
    }

    /**
     * Types of the events whose kind is "app", read from body.smallType; an event without that
     * field makes the call throw.
     */
    private static List<String> appEvents() {
        List<String> types = new ArrayList<>();
        for (JsonObject e : KidsBackend.events()) {
            if ("app".equals(e.get("kind").getAsString())) types.add(e.getAsJsonObject("body").get("smallType").getAsString());
        }
        return types;
    }
}
