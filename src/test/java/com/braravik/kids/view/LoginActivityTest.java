/*
 * Drives LoginActivity through its start-up version check, the update download, the agreement
 * tick, password and SMS login in the account dialog, WeChat login answered through
 * WeChatApp.answer, and automatic login from a stored session. Setup clears the session, login
 * date, agreement flag and stored login id, so each test starts logged out. dialogWith finds the
 * newest showing dialog that belongs to this activity and holds a given view. openUpToDate waits
 * for the account icon, which stays hidden while an update is pending. Success is checked by
 * homeScreenStarts and sessionStored, which read the started intent and the stored token, user
 * info and login date.
 */
package com.braravik.kids.view;

import static com.braravik.kids.Looping.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.wxapi.WeChatApp;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import kidsbackend.KidsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One day in milliseconds, 86,400,000, used to place login_date relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ActivityController<LoginActivity> controller;
    private LoginActivity login;
    private SharedPreferencesUtils sp;

    @Before
    public void backendAndNoSession() {
        KidsBackend.start();
        KidsBackend.reset();
        sp = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        SessionManager.clearUserData(true);
        // remove calls chain, so both keys go in one statement.
        sp.remove("login_date").remove("isAcceptAgreement");
        MmkvStore.INSTANCE.remove("app_login_id");
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        // open can be called twice in a test; the earlier activity is torn down first so only one
        // login screen is live.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    private void openUpToDate() {
        open();
        // The account icon becomes VISIBLE only once the version check finds no update, so this is
        // the point where the login controls can be used.
        Looping.until(() -> login.findViewById(R.id.iv_login_account).getVisibility() == View.VISIBLE);
    }

    private Dialog dialogWith(int id) {
        // Searches from the newest shown dialog backwards. A dialog's context is unwrapped through
        // ContextWrapper layers until it reaches this activity or a non-wrapper, so dialogs from
        // an activity opened earlier in the test do not match. The first match that is still
        // showing and holds the view is returned; otherwise the result is null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && owner != login) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == login && d.findViewById(id) != null) return d;
        }
        return null;
    }

    private Dialog waitForDialogWith(int id) {
        // Polls until such a dialog exists, then searches again to return it.
        Looping.until(() -> dialogWith(id) != null);
        return dialogWith(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Dialog accountDialog() {
        tap(login.findViewById(R.id.iv_login_account));
        // null when tapping the icon did not produce a showing dialog with a user field.
        return dialogWith(R.id.et_user);
    }

    private static void enter(Dialog dialog, String user, String pwd) {
        ((EditText) dialog.findViewById(R.id.et_user)).setText(user);
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(pwd);
        tap(dialog.findViewById(R.id.tv_login));
    }

    private static void errorRowIs(Dialog dialog, String message) {
        Looping.until(() -> message.equals(text(dialog, R.id.tv_error_msg)));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_error_msg).getVisibility());
    }

    private void tapAccount(int position) {
        RecyclerView list = waitForDialogWith(R.id.rv_account_list).findViewById(R.id.rv_account_list);
        // List rows are bound after the dialog shows, so the holder is waited for before its item
        // is tapped.
        Looping.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private String accountName(int position) {
        RecyclerView list = waitForDialogWith(R.id.rv_account_list).findViewById(R.id.rv_account_list);
        Looping.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_account_name)).getText().toString();
    }

    private void homeScreenStarts() {
        Looping.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(KidsUiActivity.class.getName(), next.getComponent().getClassName());
        // Login finishes itself as it starts the home screen.
        assertTrue(login.isFinishing());
    }

    private void sessionStored(String academicName) {
        assertFalse(sp.getString("app_token").isEmpty());
        assertTrue(sp.getString("app_user_info").contains("\"academicName\":\"" + academicName + "\""));
        // login_date must lie within the last minute, which shows it was written by this login
        // rather than left from setup.
        assertTrue(System.currentTimeMillis() - sp.getLong("login_date") < 60_000);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseDismissalShowsTheLoginIcons() {
        // The backend reports a newer client version, which brings up the update dialog.
        KidsBackend.setClientVersion("1.9.0", false);
        open();
        // ProgressDialog extends AlertDialog, so it is excluded; otherwise a progress dialog shown
        // during the check could be taken for the update dialog.
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.iv_login_account).getVisibility());

        // The negative button dismisses the update prompt and reveals both login icons.
        tap(update.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(update.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_login_account).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_login_wechat).getVisibility());
    }

    private AlertDialog tapUpdateOnTheUpdateDialog() {
        KidsBackend.setClientVersion("1.9.0", false);
        open();
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(update.getButton(DialogInterface.BUTTON_POSITIVE));
        return update;
    }

    @Test
    public void updateButtonDownloadsThePackageWithItsProgressAndStartsTheInstaller() {
        AlertDialog update = tapUpdateOnTheUpdateDialog();
        Looping.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The saved file must have the full length of the package the backend serves, and the
        // progress bar must be at 100 before the dialog closes and the installer starts.
        assertEquals(189, apk.length());
        assertTrue(KidsBackend.requests().contains("GET /subProg/download/android/app-release.apk"));
        assertEquals(100, ((ProgressBar) shadowOf(update).getView()).getProgress());
        assertFalse(update.isShowing());
    }

    @Test
    public void failedUpdateDownloadShowsItsErrorInTheDialog() {
        // Appending missing/ to the kids.oss.base property makes the package URL answer 404.
        System.setProperty("kids.oss.base", System.getProperty("kids.oss.base") + "missing/");
        AlertDialog update = tapUpdateOnTheUpdateDialog();
        TextView message = update.findViewById(android.R.id.message);
        Looping.until(() -> message.getText().toString().startsWith("下载失败"));
        assertTrue(message.getText().toString().contains("404"));
        assertTrue(update.isShowing());
        // After a failed download the dialog stays open with the error, and no installer intent is
        // started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndEntranceAfterLoginNeedsTheTick() {
        openUpToDate();
        tap(login.findViewById(R.id.tv_privacy_agreement));
        // The privacy link opens a dialog whose WebView loads the privacy page; its confirm button
        // closes it.
        Dialog page = dialogWith(R.id.wb_privacy);
        assertEquals("https://www.portal.example/subProg/weChat/weixin/protocal-kids-privacy.html",
                shadowOf((WebView) page.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        tap(page.findViewById(R.id.tv_confirm));
        assertFalse(page.isShowing());

        // A successful login without the agreement ticked does not start the home screen: it hides
        // the login icons and shows the entrance button instead.
        enter(accountDialog(), "13800000001", "kids1111");
        Looping.until(() -> login.findViewById(R.id.tv_entrance).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.iv_login_account).getVisibility());
        tap(login.findViewById(R.id.tv_entrance));
        // Tapping the entrance while unticked shows a warning dialog; closing it leaves no such
        // dialog.
        tap(dialogWith(R.id.iv_warning_close).findViewById(R.id.iv_warning_close));
        assertNull(dialogWith(R.id.iv_warning_close));

        // The tick starts off, so three taps go on, off (the check mark GONE), and on again before
        // the entrance is tapped.
        tap(login.findViewById(R.id.fl_accept));
        tap(login.findViewById(R.id.fl_accept));
        assertEquals(View.GONE, login.findViewById(R.id.iv_check).getVisibility());
        tap(login.findViewById(R.id.fl_accept));
        tap(login.findViewById(R.id.tv_entrance));
        assertTrue(SessionManager.isAcceptAgreement());
        homeScreenStarts();
    }

    @Test
    public void passwordLoginWithSeveralStudentsLogsInAsTheOneTappedInTheList() {
        SessionManager.setAcceptAgreement();
        openUpToDate();
        // This phone number has several students, so the login shows a student list, and the
        // second row's student is the one signed in.
        enter(accountDialog(), "13800000002", "kids2222");
        assertEquals("小红", accountName(1));
        tapAccount(1);
        homeScreenStarts();
        sessionStored("小红");
        // A password login stores the chosen student's id and user_login true in
        // SharedPreferences, and the login id and password in MMKV.
        assertEquals("1002", sp.getString("app_user"));
        assertTrue(sp.getBoolean("user_login"));
        assertEquals("13800000002", MmkvStore.INSTANCE.get("app_login_id"));
        assertEquals("kids2222", MmkvStore.INSTANCE.get("app_pwd"));
    }

    @Test
    public void accountDialogShowsInputErrorsUnknownAccountsAndTheServersMessage() {
        openUpToDate();
        Dialog dialog = accountDialog();
        // Empty input and an unknown account are both shown in the dialog's error row. A wrong
        // password shows the server's message with its code in brackets, and no token is stored.
        enter(dialog, "", "");
        errorRowIs(dialog, login.getString(R.string.login_toast_please_enter_account));
        enter(dialog, "13900000000", "kids0000");
        errorRowIs(dialog, login.getString(R.string.login_toast_account_does_not_exist));
        enter(dialog, "13800000001", "wrong");
        errorRowIs(dialog, "密码错误(1002)");
        assertTrue(sp.getString("app_token").isEmpty());
    }

    @Test
    public void otherClientsAccountsGetTheTipsDialogAndNoSession() {
        openUpToDate();
        Dialog dialog = accountDialog();
        enter(dialog, "13800000000", "kids0000");
        // Each poll idles 100 ms, so delayed steps on the main looper run before the tips dialog
        // is looked for.
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dialogWith(R.id.tv_hm_dismiss) != null;
        });
        tap(dialogWith(R.id.tv_hm_dismiss).findViewById(R.id.tv_hm_dismiss));
        assertNull(dialogWith(R.id.tv_hm_dismiss));

        // A second account of another client also gets the tips dialog, and still no token is
        // stored.
        enter(dialog, "13800000003", "kids3333");
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dialogWith(R.id.tv_hm_dismiss) != null;
        });
        assertTrue(sp.getString("app_token").isEmpty());
    }

    @Test
    public void smsCodeIsSentAfterTheSignedRequestAndTheButtonCountsDown() {
        openUpToDate();
        Dialog dialog = accountDialog();
        // tv_mode switches the dialog to code login, which shows the get-code button.
        tap(dialog.findViewById(R.id.tv_mode));
        assertEquals(login.getString(R.string.login_hint_verification_code_login), text(dialog, R.id.tv_login_mode));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_get_code).getVisibility());

        // Asking for a code with no phone number fails in the error row; with a number, the
        // success text shows both in the row and as a toast.
        tap(dialog.findViewById(R.id.tv_get_code));
        errorRowIs(dialog, login.getString(R.string.login_toast_please_enter_the_phone_number));
        ((EditText) dialog.findViewById(R.id.et_user)).setText("13800000001");
        tap(dialog.findViewById(R.id.tv_get_code));
        errorRowIs(dialog, login.getString(R.string.login_toast_Verification_code_sent_successfully));
        assertEquals(login.getString(R.string.login_toast_Verification_code_sent_successfully), ShadowToast.getTextOfLatestToast());
        // The countdown's first displayed value is 59, and the button stays disabled while
        // counting.
        Looping.until(() -> "59".equals(text(dialog, R.id.tv_get_code)));
        assertFalse(dialog.findViewById(R.id.tv_get_code).isEnabled());
        assertNotNull(KidsBackend.lastSms("13800000001"));
    }

    @Test
    public void smsLoginWithTheSentCodeLogsInAfterAWrongCodeShowsTheServersMessage() {
        SessionManager.setAcceptAgreement();
        openUpToDate();
        Dialog dialog = accountDialog();
        tap(dialog.findViewById(R.id.tv_mode));
        ((EditText) dialog.findViewById(R.id.et_user)).setText("13800000001");
        tap(dialog.findViewById(R.id.tv_get_code));
        errorRowIs(dialog, login.getString(R.string.login_toast_Verification_code_sent_successfully));

        // A wrong code shows the server's message with its code. The code the backend sent then
        // logs in, and an SMS login leaves user_login false.
        enter(dialog, "13800000001", "wrong");
        errorRowIs(dialog, "验证码错误或已过期(1003)");
        enter(dialog, "13800000001", KidsBackend.lastSmsCode("13800000001"));
        homeScreenStarts();
        sessionStored("小刚");
        assertFalse(sp.getBoolean("user_login"));
    }

    @Test
    public void wechatNotBoundBindsAPhoneThenLogsInWithWechatAgain() {
        SessionManager.setAcceptAgreement();
        openUpToDate();
        tap(login.findViewById(R.id.iv_login_wechat));
        // Tapping the WeChat icon gives only the not-installed toast here, so the WeChat answer is
        // injected directly through WeChatApp.answer.
        assertEquals(login.getString(R.string.login_toast_wechat_is_not_installed), ShadowToast.getTextOfLatestToast());

        // The activity that answer returns is finishing. An unbound WeChat code brings up the bind
        // dialog with the unbound toast.
        assertTrue(WeChatApp.answer(BaseResp.ErrCode.ERR_OK, "wx-code-new").isFinishing());
        Dialog bind = waitForDialogWith(R.id.tv_bind_get_code);
        assertEquals(login.getString(R.string.login_toast_unbound_wechat), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_user)).setText("13800000001");
        tap(bind.findViewById(R.id.tv_bind_get_code));
        // The bind dialog has its own code button, counting down from 59. Submitting the sent code
        // closes the dialog, and the next WeChat attempt again hits the not-installed toast.
        Looping.until(() -> "59".equals(text(bind, R.id.tv_bind_get_code)));
        ((EditText) bind.findViewById(R.id.et_pwd)).setText(KidsBackend.lastSmsCode("13800000001"));
        tap(bind.findViewById(R.id.tv_login));
        Looping.until(() -> !bind.isShowing());
        assertEquals(login.getString(R.string.login_toast_wechat_is_not_installed), ShadowToast.getTextOfLatestToast());

        // The same WeChat code, now bound to the phone, logs in and sets wx_login.
        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, "wx-code-new");
        homeScreenStarts();
        sessionStored("小刚");
        assertTrue(sp.getBoolean("wx_login"));
    }

    @Test
    public void wechatWithSeveralStudentsOpensTheAccountListAndACancelledAnswerOnlyAToast() {
        SessionManager.setAcceptAgreement();
        openUpToDate();
        // A cancelled answer only shows the failed-token toast and starts nothing.
        WeChatApp.answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(login.getString(R.string.login_toast_failed_to_obtain_wechat_token), ShadowToast.getTextOfLatestToast());

        // This WeChat code maps to several students, so the account list opens; tapping the first
        // row logs in as that student.
        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, "wx-code-two");
        assertEquals("小明", accountName(0));
        tapAccount(0);
        homeScreenStarts();
        sessionStored("小明");
        assertTrue(sp.getBoolean("wx_login"));
    }

    @Test
    public void storedPasswordLoginLogsInAgainOnOpening() {
        SessionManager.setAcceptAgreement();
        // A password session stored one day ago, with the login id and password in MMKV, makes
        // opening log in again through userLogin with no input.
        sp.put("login_date", System.currentTimeMillis() - DAY).put("user_login", true);
        MmkvStore.INSTANCE.put("app_login_id", "13800000001");
        MmkvStore.INSTANCE.put("app_pwd", "kids1111");
        open();
        homeScreenStarts();
        sessionStored("小刚");
        assertTrue(KidsBackend.requests().contains("POST /subProgStudentApi/student/userLogin"));
    }

    @Test
    public void storedWechatLoginOpensTheHomeScreenOnlyWithinTenDays() {
        // A WeChat session is reused only within ten days: one minute past ten days starts
        // nothing, and one minute short of ten days opens the home screen.
        sp.put("wx_login", true).put("login_date", System.currentTimeMillis() - 10 * DAY - 60_000);
        openUpToDate();
        assertNull(shadowOf(login).peekNextStartedActivity());

        sp.put("login_date", System.currentTimeMillis() - 10 * DAY + 60_000);
        open();
        Looping.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(KidsUiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
