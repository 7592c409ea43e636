/*
 * Robolectric walk through the app against a local KidsBackend: it launches the splash screen,
 * follows each started activity or dialog in turn, and saves and prints every screen through
 * Screens. Simulated time moves through idle, which advances the paused main looper, and
 * Looping.until waits on UI or backend-request conditions before each capture. The 1280×720 dp
 * qualifier and native graphics mode give full-size rendered captures. tour fixes the order:
 * login, then home, and every later step starts from that same home activity.
 */
package com.braravik.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.dialog.ChapterDialog;
import com.braravik.kids.view.KidsUiActivity;
import com.braravik.kids.view.SplashActivity;
import com.braravik.kids.view.VideoContainerActivity;

import kidsbackend.KidsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The app's start in its host (README): launches the launcher activity, follows the flow and prints and
 * saves each screen it reaches. Run with: mvn -B -ntp test -Dtest=AppTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp")
public class AppTour {

    @Test
    public void tour() throws Exception {
        // Started before the first activity, so the app's requests reach it from the splash
        // onwards and are recorded for the request-count waits below.
        KidsBackend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofMillis(500));
        Screens.show(splash, "01-splash");

        // With the 500 ms above, the splash gets 4 s of simulated time, after which its next
        // activity has been started.
        idle(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class is read from the intent and built with that same intent, so its extras
        // reach the new activity.
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(Duration.ofSeconds(1));
        Looping.until(() -> login.findViewById(R.id.iv_login_account).getVisibility() == View.VISIBLE);
        Screens.show(login, "02-login");
        Intent home = passwordLogin(login);
        Activity homeActivity = homeScreen(home);
        userInfo(homeActivity);
        profile(homeActivity);
        lesson(homeActivity);
        works(homeActivity);
        clearCache(homeActivity);
    }

    /** User info, from the home screen's avatar. */
    private static void userInfo(Activity home) throws Exception {
        Activity info = started(home, R.id.iv_avatar);
        idle(Duration.ofSeconds(1));
        Screens.show(info, "06-user-info");
    }

    /** Personal profile and medals, from the home screen's medal. */
    private static void profile(Activity home) throws Exception {
        Activity profile = started(home, R.id.iv_medal);
        RecyclerView medals = profile.findViewById(R.id.rvProfileMedal);
        // Waits for the medal list to fill before the capture.
        Looping.until(() -> medals.getAdapter().getItemCount() > 0);
        idle(Duration.ofSeconds(1));
        Screens.show(profile, "07-profile");
    }

    /** The lesson of the first course card: chapters, a chapter's cover, its video's mini interaction answered and scored, back home. */
    private static void lesson(Activity home) throws Exception {
        // The name sound reports 600 ms and all other media 30 s, each with a 10 ms preparation
        // delay, so the name audio ends quickly while other media run far longer.
        DataSource nameSound = DataSource.toDataSource("https://oss.coursehost.example/subProg/upload/teachPlatform/resources/audio/name_101_1.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(nameSound) ? 600 : 30000, 10));
        RecyclerView courses = home.findViewById(R.id.rv_home);
        // Position 0 must already be laid out, which homeScreen waited for; otherwise
        // findViewHolderForAdapterPosition returns null.
        Looping.tap(courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_course_cover));
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Kept as a controller, so the lesson can be driven through pause, stop and destroy at the
        // end.
        ActivityController<VideoContainerActivity> lesson =
                Robolectric.buildActivity(VideoContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof ChapterDialog);
        Dialog chapters = ShadowDialog.getLatestDialog();
        idle(Duration.ofSeconds(1));
        RecyclerView list = chapters.findViewById(R.id.rv_chapter_list);
        // pictures are drawn outside the frames, where the cards' slide-in would stay at its first step
        Screens.save(chapters.getWindow().getDecorView(), "08-lesson-chapters");
        // Clearing each card's animation lets the second save show the cards at rest, after the
        // first save has captured them before clearing.
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).clearAnimation();
        dialog(chapters, "08-lesson-chapters");
        // Opening the first chapter shows its cover dialog; a second later the mini interaction
        // dialog is the latest.
        Looping.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content));
        idle(Duration.ofSeconds(1));
        dialog(ShadowDialog.getLatestDialog(), "09-lesson-cover");
        idle(Duration.ofSeconds(1));
        Dialog mini = ShadowDialog.getLatestDialog();
        dialog(mini, "10-lesson-mini-interaction");
        // Answers with the first item, then waits for the dialog that carries st_diamond.
        Looping.tap(((RecyclerView) mini.findViewById(R.id.rvMiniList)).findViewHolderForAdapterPosition(0).itemView);
        Looping.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.st_diamond) != null);
        dialog(ShadowDialog.getLatestDialog(), "11-lesson-score");
        Screens.show(lesson.get(), "12-lesson-video");
        // Back press and the remaining lifecycle leave the lesson before the next step starts from
        // home.
        lesson.get().onBackPressed();
        lesson.pause().stop().destroy();
        System.out.println("== back on " + home.getClass().getSimpleName());
    }

    /** Works, from the home screen's create, once the editor files are fetched. */
    private static void works(Activity home) throws Exception {
        Activity works = started(home, R.id.tv_create);
        // Counts every request recorded since the backend started that contains /work/queryLkWork,
        // and waits for exactly two.
        Looping.until(() -> KidsBackend.requests().stream().filter(r -> r.contains("/work/queryLkWork")).count() == 2);
        idle(Duration.ofSeconds(1));
        Screens.show(works, "13-works");
    }

    /** Settings, from the home screen, and its clear cache. */
    private static void clearCache(Activity home) throws IOException {
        Looping.tap(home.findViewById(R.id.iv_settings));
        Dialog settings = ShadowDialog.getLatestDialog();
        dialog(settings, "14-settings");
        Looping.tap(settings.findViewById(R.id.cl_clear_cache));
        dialog(ShadowDialog.getLatestDialog(), "15-clear-cache");
        Looping.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_cache));
        dialog(settings, "16-settings-cache-cleared");
    }

    /** Taps a control and builds the screen that it starts. */
    private static Activity started(Activity from, int control) throws Exception {
        Looping.tap(from.findViewById(control));
        // peek leaves the intent queued; getNextStartedActivity then removes it, so a later step
        // does not find the same intent.
        Looping.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Home screen: the course list and the header from the stand-in. */
    private static Activity homeScreen(Intent start) throws IOException {
        Activity home = Robolectric.buildActivity(KidsUiActivity.class, start).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_home);
        // Waits for the course items and for two list-image requests before the home capture.
        Looping.until(() -> list.getAdapter().getItemCount() > 0);
        Looping.until(() -> KidsBackend.requests().stream().filter(r -> r.endsWith("_client_list_1.png")).count() == 2);
        idle(Duration.ofSeconds(1));
        Screens.show(home, "05-home");
        return home;
    }

    /** Login screen: a password login in the account dialog, then the agreement; returns the home screen's start. */
    private static Intent passwordLogin(Activity login) throws IOException {
        // Opens the account dialog and fills the user and password fields with the test account.
        Looping.tap(login.findViewById(R.id.iv_login_account));
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.et_user)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("kids1111");
        dialog(account, "03-login-account-dialog");
        Looping.tap(account.findViewById(R.id.tv_login));
        // tv_entrance turning visible marks a finished login; the agreement is then ticked and
        // captured before entering.
        Looping.until(() -> login.findViewById(R.id.tv_entrance).getVisibility() == View.VISIBLE);
        Looping.tap(login.findViewById(R.id.fl_accept));
        Screens.show(login, "04-login-agreement");
        Looping.tap(login.findViewById(R.id.tv_entrance));
        // Returned unbuilt; homeScreen builds the activity from this intent.
        Intent home = shadowOf(login).getNextStartedActivity();
        System.out.println("== started " + home.getComponent().getClassName());
        return home;
    }

    private static void dialog(Dialog dialog, String name) throws IOException {
        View root = dialog.getWindow().getDecorView();
        // Saves the dialog's decor view, then prints its visible texts under the line naming the
        // saved file.
        System.out.println("== dialog " + name + " -> " + Screens.save(root, name));
        for (String text : Screens.visibleTexts(root)) System.out.println("   " + text);
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock by duration and runs every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
