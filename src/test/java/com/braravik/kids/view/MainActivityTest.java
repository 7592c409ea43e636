/*
 * Checks MainActivity right after sign-in. open() resets KidsBackend, signs in, removes the
 * first_install preference and builds the activity, so each test sees a first launch. One test
 * follows the activities started (home, then the guide just once) and the unit list loaded from
 * the backend. The other test goes through the settings dialogs: a rejected password change, an
 * accepted one, then logout.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.widget.CourseItemView;
import com.daltavio.easysp.SharedPreferencesUtils;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void open() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1001);
        // Without first_install stored, the activity treats this as a first install, which is why
        // the guide video is started.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).remove("first_install");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String name(Intent intent) {
        // Null stays null so that assertNull can check that nothing further was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensTheGuideOnceAndTheHomeScreenAndListsEachUnitsCourses() {
        // Started intents are popped in the order they were started: home first, then the guide.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), name(home));
        assertEquals(GuideVideoActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // Once the home screen has been built from its intent, no further activity is queued, so
        // the guide opens only once.
        assertNull(shadowOf(main).getNextStartedActivity());

        RecyclerView units = main.findViewById(R.id.rv_course);
        // Units arrive asynchronously from the backend. The extra 100 ms lets each unit view add
        // its course children.
        Looping.until(() -> units.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CourseItemView unit = (CourseItemView) units.findViewHolderForAdapterPosition(0).itemView;
        // The first unit holds three children, and child 1 shows the course name checked here.
        assertEquals(3, unit.getChildCount());
        assertEquals("认识三角形", ((TextView) unit.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void settingsChangeThePasswordAndLogOut() {
        Looping.tap(main.findViewById(R.id.iv_settings));
        Dialog settings = ShadowDialog.getLatestDialog();
        Looping.tap(settings.findViewById(R.id.cl_change_pwd));
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_old)).setText("wrong");
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("kids9999");
        ((EditText) pwd.findViewById(R.id.et_new_pwd2)).setText("kids9999");
        pwd.findViewById(R.id.tv_save).performClick();
        TextView warning = pwd.findViewById(R.id.tv_error_desc);
        // The backend rejects the wrong old password. The warning appears inside the dialog, which
        // stays open, so the same fields are reused for the second try.
        Looping.until(() -> "旧密码错误".contentEquals(warning.getText()));
        ((EditText) pwd.findViewById(R.id.et_old)).setText("kids2222");
        pwd.findViewById(R.id.tv_save).performClick();
        Looping.until(() -> !pwd.isShowing());
        assertEquals("更新密码成功", ShadowToast.getTextOfLatestToast());
        // A non-null session with the new password proves the backend stored the change.
        assertNotNull(UserSession.signIn("13800000002", "kids9999", 1001));

        // The settings dialog is still the one opened at the start, so its logout row can be
        // tapped directly.
        Looping.tap(settings.findViewById(R.id.cl_logout));
        Looping.until(() -> main.isFinishing());
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/private/userLogout"));
        // Logout leaves an empty string under app_token rather than removing the key.
        assertEquals("", SharedPreferencesUtils.getInstance(main).getString("app_token"));
        assertEquals(LoginActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
    }
}
