package com.braravik.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.view.KidsUiActivity;
import com.braravik.kids.view.SplashActivity;

import kidsbackend.KidsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

/**
 * The app's start in its host (README): launches the launcher activity, follows the flow and prints and
 * saves each screen it reaches. Run with: mvn -B -ntp test -Dtest=AppTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        KidsBackend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofMillis(500));
        Screens.show(splash, "01-splash");

        idle(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(Duration.ofSeconds(1));
        Looping.until(() -> login.findViewById(R.id.iv_login_account).getVisibility() == View.VISIBLE);
        Screens.show(login, "02-login");
        Intent home = passwordLogin(login);
        Activity homeActivity = homeScreen(home);
        userInfo(homeActivity);
        profile(homeActivity);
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
        Looping.until(() -> medals.getAdapter().getItemCount() > 0);
        idle(Duration.ofSeconds(1));
        Screens.show(profile, "07-profile");
    }

    /** Taps a control and builds the screen that it starts. */
    private static Activity started(Activity from, int control) throws Exception {
        Looping.tap(from.findViewById(control));
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Home screen: the course list and the header from the stand-in. */
    private static Activity homeScreen(Intent start) throws IOException {
        Activity home = Robolectric.buildActivity(KidsUiActivity.class, start).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_home);
        Looping.until(() -> list.getAdapter().getItemCount() > 0);
        idle(Duration.ofSeconds(1));
        Screens.show(home, "05-home");
        return home;
    }

    /** Login screen: a password login in the account dialog, then the agreement; returns the home screen's start. */
    private static Intent passwordLogin(Activity login) throws IOException {
        Looping.tap(login.findViewById(R.id.iv_login_account));
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.et_user)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("kids1111");
        dialog(account, "03-login-account-dialog");
        Looping.tap(account.findViewById(R.id.tv_login));
        Looping.until(() -> login.findViewById(R.id.tv_entrance).getVisibility() == View.VISIBLE);
        Looping.tap(login.findViewById(R.id.fl_accept));
        Screens.show(login, "04-login-agreement");
        Looping.tap(login.findViewById(R.id.tv_entrance));
        Intent home = shadowOf(login).getNextStartedActivity();
        System.out.println("== started " + home.getComponent().getClassName());
        return home;
    }

    private static void dialog(Dialog dialog, String name) throws IOException {
        View root = dialog.getWindow().getDecorView();
        System.out.println("== dialog " + name + " -> " + Screens.save(root, name));
        for (String text : Screens.visibleTexts(root)) System.out.println("   " + text);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
