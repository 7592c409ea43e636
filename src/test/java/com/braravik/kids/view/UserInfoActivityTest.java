/*
 * Robolectric tests of the user info screen, run against a local KidsBackend that is started and
 * reset before each test. Each test first signs in user 1001, which stores the token and user JSON
 * in shared preferences. It then opens the screen through its own start method with UserSession.
 * The edit test fills the edit dialog and its wheel birthday picker, saves, and waits for a
 * UserInfoChangedEvent on the default EventBus. It then checks the screen labels, the stored JSON
 * and a fresh sign-in against the server. The other tests cover a save refused for an expired
 * token, the birthday range with a refused future day, and the shared click sound.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.TextView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.common.SoundPoolManager;
import com.braravik.kids.databinding.ActivityUserInfoBinding;
import com.braravik.kids.dialog.BirthdayPicker;
import com.braravik.kids.model.UserInfoChangedEvent;
import com.braravik.kids.widget.wheel.dialog.WheelDatePickerDialog;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.e.lib_base.util.DateFormatUtil;
import com.google.gson.Gson;

import kidsbackend.KidsBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Counts change events; the edit test registers it only around the save, so Looping.until can
     * wait for exactly one event.
     */
    public static class Changes {
        int count;

        @Subscribe
        public void on(UserInfoChangedEvent event) {
            count++;
        }
    }

    @Before
    public void backend() {
        // Reset after start gives every test the backend's initial users and data, whatever an
        // earlier test saved.
        KidsBackend.start();
        KidsBackend.reset();
        // Signing in after the reset stores a fresh token and user info, which the screen's
        // session and its save requests then use.
        UserSession.signIn("13800000002", "kids2222", 1001);
    }

    @Test
    public void editSavesNameNickSexAndBirthdayThroughTheServerAndShowsThem() {
        ActivityUserInfoBinding screen = UserSession.open(UserInfoActivity.class, UserInfoActivity::start).getBinding();
        assertEquals("明明", screen.tvUserNick.getText().toString());
        // These ids don't match what they show: tvUserGender carries the name line and tvUserAge
        // the sex, as these assertions and the later ones require.
        assertEquals("姓名:小明", screen.tvUserGender.getText().toString());
        assertEquals("男", screen.tvUserAge.getText().toString());

        Looping.tap(screen.ivChangeInfo);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("小明", name.getText().toString());
        name.setText("王小明");
        ((EditText) edit.findViewById(R.id.et_nick)).setText("小明明");
        // Clicking rl_w switches the sex, so the screen later shows 女 and the server returns
        // female.
        edit.findViewById(R.id.rl_w).performClick();
        edit.findViewById(R.id.iv_birthday).performClick();
        // The birthday picker is the newest dialog right after the click; the cast fails if
        // anything else was shown later.
        WheelDatePickerDialog picker = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        picker.setSelectedDate(new GregorianCalendar(2020, Calendar.MAY, 6).getTime());
        // The confirm button is found by its text in the picker's view tree; withText returns null
        // when no such text exists, and this call would then throw.
        UserSession.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertFalse(picker.isShowing());
        // The picked date comes back into the edit dialog formatted as year-month-day with zero
        // padding.
        assertEquals("2020-05-06", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());

        Changes changes = new Changes();
        // Registering before the save click means the event can't be missed; unregistering
        // afterwards keeps later tests' events away from this counter.
        EventBus.getDefault().register(changes);
        edit.findViewById(R.id.fl_save).performClick();
        Looping.until(() -> changes.count == 1);
        EventBus.getDefault().unregister(changes);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isShowing());
        // The age is computed from today's date in the same way as the app's value: one day before
        // the sixth anniversary of the birthday gives 5 years, and on the anniversary it gives 6.
        int age = Period.between(LocalDate.of(2020, 5, 6), LocalDate.now()).getYears();
        assertEquals("小明明", screen.tvUserNick.getText().toString());
        assertEquals("姓名:王小明", screen.tvUserGender.getText().toString());
        assertEquals("女", screen.tvUserAge.getText().toString());
        assertEquals("年龄：" + age + "岁", screen.tvUserGender2.getText().toString());
        // The saved birthday and age must also be written back into the stored user JSON, not only
        // shown on screen.
        UserLoginInfo.ReturnObjectBean stored = new Gson().fromJson(SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication())
                .getString("app_user_info"), UserLoginInfo.ReturnObjectBean.class);
        assertEquals("2020-05-06", stored.getUserBirthday());
        assertEquals(age, stored.getAge());
        // A second sign-in reads the server's copy of the user and proves the edit reached it; it
        // also stores the session again.
        UserLoginInfo.ReturnObjectBean server = UserSession.signIn("13800000002", "kids2222", 1001);
        assertEquals("王小明", server.getAcademicName());
        assertEquals("小明明", server.getUserNickName());
        assertEquals("female", server.getSex());
        assertEquals("2020-05-06", server.getUserBirthday());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheDialog() {
        UserInfoActivity activity = UserSession.open(UserInfoActivity.class, UserInfoActivity::start);
        Looping.tap(activity.getBinding().ivChangeInfo);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Tokens expire only after the dialog is open, so the screen opens normally and only the
        // save is refused.
        KidsBackend.expireTokens();
        edit.findViewById(R.id.fl_save).performClick();
        Looping.until(() -> "令牌过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isShowing());
        // Besides the toast, the screen starts LoginActivity, while the edit dialog stays open.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthdayRunsFrom2000ToDecemberTwoYearsAheadAndAFutureDayIsRefused() {
        // BirthdayPicker only needs some activity as its host, so a bare one is enough.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        WheelDatePickerDialog picker = BirthdayPicker.show(host, picked::add);
        // A date before the range is clamped to the first day of 2000.
        picker.setSelectedDate(new GregorianCalendar(1990, Calendar.JUNE, 1).getTime());
        assertEquals("2000-01-01", DateFormatUtil.formatDate(picker.getSelectedDate().getTime()));
        // A date far ahead is clamped to the last allowed month, December of the year two ahead;
        // only the year and the month are checked.
        picker.setSelectedDate(new GregorianCalendar(2200, Calendar.JUNE, 1).getTime());
        Calendar last = Calendar.getInstance();
        last.setTime(picker.getSelectedDate());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 2, last.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, last.get(Calendar.MONTH));

        // The clamped date lies after today, so confirming shows the toast and never hands the
        // date to the callback.
        UserSession.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("生日不能大于今天", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());
    }

    @Test
    public void theBackClickSoundLoadsOnceAndThenPlaysAtOnce() {
        // The private pool is read by reflection from the singleton SoundPoolManager, so both
        // screens opened below share it.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolManager.getInstance(), "soundPool");
        Looping.tap(UserSession.open(UserInfoActivity.class, UserInfoActivity::start).getBinding().ivBack);
        // On the first tap the sound is only loading; reporting the load as done lets any play
        // that waited on it happen, and played records that count.
        shadowOf(pool).notifyResourceLoaded(R.raw.click_btn, true);
        int played = shadowOf(pool).getResourcePlaybacks(R.raw.click_btn).size();

        Looping.tap(UserSession.open(UserInfoActivity.class, UserInfoActivity::start).getBinding().ivBack);
        // The second screen's tap plays at once with exactly one more playback, because the sound
        // is already loaded.
        assertEquals(played + 1, shadowOf(pool).getResourcePlaybacks(R.raw.click_btn).size());
    }
}
