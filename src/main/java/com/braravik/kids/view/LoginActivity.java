/*
 * Drives the kids app's login screen: it runs a version check first and then offers
 * account/password or SMS-code login, WeChat app authorization, and a WeChat QR code with a
 * WebSocket. It acts as the View of an MVP pair, so each user action calls a LoginPresenter method
 * and the presenter answers through the LoginContract.View callbacks implemented here
 * (showExistingAccount, showLoginSuccess, showWxUser, showResult and others). The required order
 * is initViews → checkAppUpdate → showUpdateInfo, or the update dialog's dismiss event, →
 * checkAutoLogin and showLoginIcons. Every successful login ends in saveLoginInfo, which persists
 * the session and then either asks for agreement acceptance or opens KidsUiActivity. Dialog views,
 * the SMS countdown, the QR WebSocket, the animations and the background music are held in fields
 * that onPause, onStop, onResume and onDestroy release or restart.
 */
package com.braravik.kids.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.e.lib_base.util.DateFormatUtil;
import com.e.lib_base.util.DebounceGuard;
import com.e.lib_base.util.DpConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.model.TextValue;
import com.braravik.kids.R;
import com.braravik.kids.bean.CheckIsExistManyAccount;
import com.braravik.kids.bean.GenerateQRToken;
import com.braravik.kids.bean.LoginBean;
import com.braravik.kids.bean.ReqBindPhone;
import com.braravik.kids.bean.ReqSmsLogin;
import com.braravik.kids.bean.ReqWxLogin;
import com.braravik.kids.bean.ResAppUpdateInfo;
import com.braravik.kids.bean.ResWxUserList;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.XUpdateBean;
import com.braravik.kids.bean.web.WxToken;
import com.braravik.kids.biz.adapter.AccountListAdapter;
import com.braravik.kids.biz.contract.LoginContract;
import com.braravik.kids.biz.presenter.LoginPresenter;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.RingPlayer;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.common.VersionUtils;
import com.braravik.kids.common.qrcode.QrCodeEncoder;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xuexiang.xupdate.entity.EventUpdateClick;
import com.xuexiang.xupdate.entity.EventUpdateDismiss;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog-backed fields (userEdit, pwdEdit, getCodeText, qrCodeImage and others) are assigned
 * only inside the dialog builders and stay null until their dialog has been shown once. Each later
 * showing rebinds them to the newest dialog's views.
 */
public class LoginActivity extends MVPActivityImpl implements View.OnClickListener, LoginContract.View {
    private ImageView accountLoginIcon;
    private ImageView wechatLoginIcon;
    private IWXAPI wxApi;
    private ImageView centerBgIcon;
    private View registerView;
    private FrameLayout acceptLayout;
    private ImageView checkIcon;
    /**
     * Toggled by the fl_accept tap and kept in step with checkIcon's visibility. The entrance
     * button reads the icon's visibility rather than this flag.
     */
    private boolean privacyAccepted = false;
    private com.kongzue.dialog.v2.CustomDialog accountDialog;
    /**
     * Flipped on every eye tap in the account dialog and forced by the tv_mode switch: true after
     * switching to code mode (plain text), false after switching back to password mode (masked).
     */
    private boolean pwdHidden = false;
    private View eyeLayout;
    private TextView modeText;
    /**
     * Selects password mode (true) or SMS-code mode (false). It picks the validation messages in
     * attemptLogin and is passed to checkAccountExist, which later decides whether the second
     * field is sent as a password or as an SMS code.
     */
    private boolean isAccountLogin = true;

    private EditText userEdit;
    private EditText pwdEdit;
    private TextView loginModeText;
    private TextView acceptText;
    private TextView entranceText;
    private ImageView qrCodeImage;
    private com.kongzue.dialog.v2.CustomDialog wechatDialog;
    private View clearUserView;
    private ImageView pwdIcon;
    private TextView getCodeText;
    private TextView verInfoText;

    /**
     * Wraps the two background-image wobble animators so that onPause can cancel them and onResume
     * can restart them as one unit.
     */
    private AnimatorSet animatorSet;

    @Override
    protected IBasePresenter createPresenter() {
        // Goes through the overridable factory below, so a subclass can supply a different
        // LoginPresenter without changing this hook.
        return createLoginPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hides the navigation bar again each time the window regains focus, in addition to the
        // single call in initViews.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        ((LoginPresenter) presenter).loadOssMapInfo();
        // Tags the monitoring adapter's custom info with page=login while this screen is in use.
        AliHaAdapter.getInstance().addCustomInfo("page", "login");
    }

    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
        bindViews();
        // The version text is hard-coded and must match the "1.8.3" that showUpdateInfo compares
        // against the server version. Otherwise the label and the update decision disagree.
        String verStr = "lk:1.8.3\n android:" + Build.VERSION.SDK_INT;
        verInfoText.setText(verStr);
        // The wait dialog stays up until showUpdateInfo or an error callback calls hideLoading.
        // The login icons are revealed only after the update step, through showLoginIcons.
        showWaitDialog();
        ((LoginPresenter) presenter).checkAppUpdate();
        startAnimations();

        wxApi = KidsApplication.wxApi;
        registerView.setVisibility(View.GONE);
        initBgm();
    }

    /**
     * Looks up the main-screen views and routes their clicks to onClick. Dialog views are bound
     * separately when each dialog is built.
     */
    private void bindViews() {
        registerView = findView(R.id.iv_register);
        centerBgIcon = (ImageView) findView(R.id.iv_center_bg);
        wechatLoginIcon = (ImageView) findView(R.id.iv_login_wechat);
        accountLoginIcon = (ImageView) findView(R.id.iv_login_account);
        checkIcon = (ImageView) findView(R.id.iv_check);
        acceptLayout = (FrameLayout) findView(R.id.fl_accept);
        acceptText = (TextView) findView(R.id.tv_accept);
        TextView userAgreementText = (TextView) findView(R.id.tv_user_agreement);
        TextView privacyAgreementText = (TextView) findView(R.id.tv_privacy_agreement);
        verInfoText = (TextView) findView(R.id.tv_ver_info);
        entranceText = (TextView) findView(R.id.tv_entrance);

        accountLoginIcon.setOnClickListener(this);
        wechatLoginIcon.setOnClickListener(this);
        registerView.setOnClickListener(this);
        acceptLayout.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyAgreementText.setOnClickListener(this);
        entranceText.setOnClickListener(this);
    }

    private void startAnimations() {
        List<Animator> animList = new ArrayList<>();
        // Moves the center background from -6 to 6 and back to -6 pixels horizontally over 1500
        // ms, repeating indefinitely.
        ObjectAnimator bgXAnim = ObjectAnimator.ofFloat(centerBgIcon, "translationX", -6f, 6f, -6f);
        bgXAnim.setDuration(1500L);
        bgXAnim.setRepeatCount(ValueAnimator.INFINITE);
        bgXAnim.setRepeatMode(ValueAnimator.INFINITE);
        bgXAnim.start();
        animList.add(bgXAnim);

        // The vertical sway uses a shorter 1000 ms period and a ±3 pixel range. The two periods
        // differ, so the combined motion does not fall into a simple back-and-forth line.
        ObjectAnimator bgYAnim = ObjectAnimator.ofFloat(centerBgIcon, "translationY", -3f, 3f, -3f);
        bgYAnim.setDuration(1000L);
        bgYAnim.setRepeatCount(ValueAnimator.INFINITE);
        bgYAnim.setRepeatMode(ValueAnimator.INFINITE);
        bgYAnim.start();
        animList.add(bgYAnim);

        // The animators are started above and are also grouped here with a 1000 ms start delay.
        // The set is the handle that onPause, onResume and onDestroy operate on.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animList);
        animatorSet.setStartDelay(1000L);
        animatorSet.start();
    }

    @Override
    public void showPrompt(String message, String code, boolean toast) {
        // Formats the text as "message(code)": for example, message "failed" with code "500" shows
        // "failed(500)". The toast is extra; the inline error line is always attempted, and it
        // appears only if the account dialog's views exist.
        hideLoading();
        if (toast) {
            showToast(message + "(" + code + ")");
        }
        showErrorMsg(message + "(" + code + ")");
    }

    @Override
    public void showLoginSuccess(String account, UserLoginInfo.ReturnObjectBean loginInfo, boolean rememberPwd, LoginBean loginBean) {
        hideLoading();
        // A login reply without the LK flag stores nothing and only shows the client-tips dialog
        // after a short delay, so the user stays on this screen.
        if (!loginInfo.isHasLKFlag()) {
            delayShowClientTips();
        } else {
            // With rememberPwd the account id and password go to MMKV and the user id goes to
            // shared preferences. user_login=true later makes checkAutoLogin replay attemptLogin
            // with those saved values. Without it, user_login=false turns that replay off.
            if (rememberPwd) {
                MmkvStore.INSTANCE.put("app_login_id", account);
                com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("app_user", "" + loginBean.getUserId());
                MmkvStore.INSTANCE.put("app_pwd", loginBean.getPassword());
                com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("user_login", true);
            } else {
                com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("user_login", false);
            }
            saveLoginInfo(loginInfo);
        }
    }

    /**
     * Common end point of the password, SMS and WeChat logins. It saves the session, closes any
     * open login dialogs and hands off to showLoginPanel.
     */
    private void saveLoginInfo(UserLoginInfo.ReturnObjectBean loginInfo) {
        String birthday = loginInfo.getUserBirthday();
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("userBirthday", birthday);
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("auto_login", true);
        // login_date is the start of the ten-day window that checkAutoLogin measures.
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("login_date", System.currentTimeMillis());
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).put("app_token", loginInfo.getToken());
        Gson gson = new GsonBuilder().serializeNulls().create();
        // serializeNulls keeps null fields in the stored JSON as explicit null entries instead of
        // omitting them.
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).put("app_user_info", gson.toJson(loginInfo));
        com.daltavio.easysp.SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).put("isFormalStudent", loginInfo.isIsFormalStudent());
        // The account-list, account and WeChat dialogs are all dismissed here, so a login finished
        // from any of them leaves no dialog over the next screen.
        if (accountListDialog != null) accountListDialog.dismiss();
        if (accountDialog != null) accountDialog.doDismiss();
        if (wechatDialog != null) wechatDialog.doDismiss();
        showLoginPanel();
    }

    /**
     * Before the agreement has been accepted, the login icons give way to the accept checkbox and
     * the entrance button, and tv_entrance in onClick completes the hand-off. Once accepted, the
     * music stops and KidsUiActivity replaces this activity straight away.
     */
    private void showLoginPanel() {
        if (!SessionManager.isAcceptAgreement()) {
            acceptLayout.setVisibility(View.VISIBLE);
            acceptText.setVisibility(View.VISIBLE);
            wechatLoginIcon.setVisibility(View.INVISIBLE);
            accountLoginIcon.setVisibility(View.INVISIBLE);
            entranceText.setVisibility(View.VISIBLE);
        } else {
            stopBgm();
            KidsUiActivity.start(this);
            this.finish();
        }
    }

    @Override
    public void showExistingAccount(String sourceId, CheckIsExistManyAccount.AccountInfo accountInfo, String pwd, boolean fromAccount) {
        List<CheckIsExistManyAccount.AccountInfo.UserListBean> accounts = accountInfo.getUserList();
        // An empty or missing user list ends the flow: the client-tips dialog appears when
        // isHasHemaAccount is true, and otherwise an inline "account does not exist" error.
        if (accounts == null || accounts.isEmpty()) {
            hideLoading();
            if (accountInfo.isHasHemaAccount()) {
                delayShowClientTips();
            } else {
                showErrorMsg(getStringRes(R.string.login_toast_account_does_not_exist));
            }
        } else {
            showAccountList(sourceId, accounts, fromAccount, pwd, false);
        }
    }

    /**
     * Posting through a view runs the dialog on the main thread 500 ms later. showClientTipsDialog
     * checks that the activity is still alive, because it may have finished during the delay.
     */
    private void delayShowClientTips() {
        centerBgIcon.postDelayed(() -> showClientTipsDialog(), 500);
    }

    private com.kongzue.dialog.v2.CustomDialog clientTipsDialog;

    /**
     * The dialog reference is kept so that onDestroy can dismiss it if it is still open.
     */
    private void showClientTipsDialog() {
        if (!isActivityAlive()) {
            return;
        }
        clientTipsDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_hm_client_tips, (dialog, v) -> {
            v.findViewById(R.id.tv_hm_dismiss).setOnClickListener(v1 -> dismissClientTips(dialog, v1));
        });
    }

    private static void dismissClientTips(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        if (dialog != null) dialog.doDismiss();
    }

    @Override
    public void showQrToken(GenerateQRToken.TokenInfo tokenInfo) {
        if (tokenInfo != null) {
            String token = tokenInfo.getQrCodeLoginToken();
            showToast(token);
            showQrCode(token);
        }
    }

    /**
     * Shared by the account dialog, the register dialog and the auto-login replay. Empty input
     * stops with an inline message whose wording depends on isAccountLogin. For example, an empty
     * second field reads "enter password" in account mode and "enter verification code" in SMS
     * mode.
     */
    private void attemptLogin(String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            String errorMsg = getStringRes(isAccountLogin ? R.string.login_toast_please_enter_account : R.string.login_toast_please_enter_the_phone_number);
            showErrorMsg(errorMsg);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            String errorMsg = getStringRes(isAccountLogin ? R.string.login_toast_please_enter_password : R.string.login_toast_please_enter_verification_code);
            showErrorMsg(errorMsg);
            return;
        }

        // The wait dialog opened here is closed by whichever presenter callback answers
        // checkAccountExist.
        showWaitDialog();
        ((LoginPresenter) presenter).checkAccountExist(account, pwd, isAccountLogin);
    }

    /**
     * Two endpoints carry the same token: the scan page encoded in the QR image, and the WebSocket
     * that is opened for that token.
     */
    private void showQrCode(String token) {
        String scanCodeUrl = "https://www.portal.example/subProg/weChat/scanQRCodeLogin/scanQRCodeEntrance.html?qrCodeLoginToken=" + token;
        String appToken = "wss://wx.socket-host.example/webSocketApi/subProg/student/weChatQRCodeLogin?id=" + token;

        // Timeouts are 35 seconds for writes and reads and 210 seconds for the connection.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(35, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(35, TimeUnit.SECONDS)// 读取超时
                .connectTimeout(210, TimeUnit.SECONDS)// 连接超时时间
                .build();

        Request request = new Request.Builder()
                .url(appToken)
                .build();

        // Any earlier socket is cancelled first, so a refresh or a new dialog keeps only one live
        // connection, for the newest token.
        releaseQrSocket();
        qrSocket = okHttpClient.newWebSocket(request, createWebSocketListener());
        // 扫码二维码，获取登录
        Bitmap qrCodeBmp = QrCodeEncoder.encode(scanCodeUrl, DpConverter.dpToPx(this, getResources().getDimension(R.dimen.sw_80dp)), 0);
        // qrCodeImage is set only by showWechatLoginDialog. Without that dialog the bitmap is
        // built but not displayed.
        if (qrCodeImage != null) {
            qrCodeImage.setImageBitmap(qrCodeBmp);
        }
    }

    private WebSocket qrSocket;

    /**
     * Called on refresh, on closing the WeChat dialog and in onDestroy. The field is not cleared,
     * so a later call cancels the same socket again.
     */
    private void releaseQrSocket() {
        if (qrSocket != null) {
            qrSocket.cancel();
        }
    }

    /**
     * Every callback only writes the event to the error log. Nothing here changes the UI or the
     * login state.
     */
    private WebSocketListener createWebSocketListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Logger.error("connect : " + response.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Logger.error("msg onMessage: " + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Logger.error("onMessage bytes: " + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Logger.error("error :" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Logger.error("error :" + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Logger.error("onFailure :" + t.getMessage());
            }
        };
    }

    /**
     * Creates the account/SMS dialog and binds its views to the activity's fields: showErrorMsg,
     * the tv_mode switch and the countdown depend on them. The dialog always opens in password
     * mode.
     */
    private void showAccountLoginDialog() {
        isAccountLogin = true;
        accountDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_login_account, (dialog, v) -> {
            errorMsgLayout = v.findViewById(R.id.ll_error_msg);
            getCodeText = v.findViewById(R.id.tv_get_code);
            errorMsgText = v.findViewById(R.id.tv_error_msg);
            getCodeText.setOnClickListener(this);

            userEdit = v.findViewById(R.id.et_user);
            clearUserView = v.findViewById(R.id.iv_clear_user);
            // The clear button only empties the field. The text watcher below then hides the
            // button again.
            clearUserView.setOnClickListener(view -> {
                userEdit.setText("");
            });
            pwdEdit = v.findViewById(R.id.et_pwd);
            v.findViewById(R.id.tv_login_mode).setOnClickListener(view -> {
                clearAccountFields(userEdit, pwdEdit);
            });

            userEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputStr = s.toString();
                    if (clearUserView != null) {
                        if (TextUtils.isEmpty(inputStr)) {
                            clearUserView.setVisibility(View.INVISIBLE);
                        } else {
                            clearUserView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            v.findViewById(R.id.ic_close).setOnClickListener(this);

            pwdIcon = v.findViewById(R.id.iv_pwd);
            modeText = v.findViewById(R.id.tv_mode);
            modeText.setOnClickListener(this);
            loginModeText = v.findViewById(R.id.tv_login_mode);

            // Pre-fills the fields from the values that showLoginSuccess saved under rememberPwd,
            // leaving them blank when nothing was saved.
            String account = MmkvStore.INSTANCE.get("app_login_id");
            if (!TextUtils.isEmpty(account)) {
                userEdit.setText(account);
            }

            String pwd = MmkvStore.INSTANCE.get("app_pwd");
            if (!TextUtils.isEmpty(pwd)) {
                pwdEdit.setText(pwd);
            }

            // Input is trimmed before validation, so a field of only spaces counts as empty in
            // attemptLogin.
            v.findViewById(R.id.tv_login).setOnClickListener(view -> {
                String inputAccount = userEdit.getText().toString().trim();
                String inputPwd = pwdEdit.getText().toString().trim();
                attemptLogin(inputAccount, inputPwd);
            });

            ImageView openEyeIcon = v.findViewById(R.id.iv_eye);
            ImageView closeEyeIcon = v.findViewById(R.id.iv_hide);
            eyeLayout = v.findViewById(R.id.fl_eye);

            // Each tap swaps the eye icons, switches the transformation between plain and masked
            // text, and flips pwdHidden. The selection is moved to the end so the cursor stays
            // after the last character when the text is re-rendered.
            eyeLayout.setOnClickListener(view -> {
                // The debounce stops a double tap from toggling twice and leaving the field
                // unchanged.
                if (DebounceGuard.isRepeatClick())
                    return;
                if (pwdHidden) {
                    closeEyeIcon.setVisibility(View.VISIBLE);
                    openEyeIcon.setVisibility(View.GONE);
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdHidden = !pwdHidden;
                } else {
                    closeEyeIcon.setVisibility(View.GONE);
                    openEyeIcon.setVisibility(View.VISIBLE);
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdHidden = !pwdHidden;
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        // One debounce guard covers every id below, including dialog buttons that use the activity
        // as their listener.
        if (DebounceGuard.isRepeatClick())
            return;
        switch (v.getId()) {
            case R.id.iv_login_account: {
                showAccountLoginDialog();
                break;
            }
            case R.id.iv_login_wechat: {
                startWechatLogin();
                break;
            }
            case R.id.iv_register: {
                // Builds its own local fields, separate from userEdit and pwdEdit. Its login
                // button still goes through attemptLogin, and therefore uses the current
                // isAccountLogin wording and mode.
                com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_login_register, (dialog, dialogView) -> {
                    dialogView.findViewById(R.id.ic_close).setOnClickListener(view -> {
                        dismissRegisterDialog(dialog, view);
                    });
                    EditText userEdit = dialogView.findViewById(R.id.et_user);
                    EditText pwdEdit = dialogView.findViewById(R.id.et_pwd);
                    dialogView.findViewById(R.id.tv_get_code).setOnClickListener(view -> {
                        String phone = userEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            showToast(getStringRes(R.string.login_toast_please_enter_the_phone_number));
                            return;
                        }
                        ((LoginPresenter) presenter).sendSmsCode(phone);
                    });

                    dialogView.findViewById(R.id.tv_login).setOnClickListener(view -> {
                        String account = userEdit.getText().toString().trim();
                        String pwd = pwdEdit.getText().toString().trim();
                        attemptLogin(account, pwd);
                    });
                });
                break;
            }
            // Only the account dialog's close button uses the activity as its listener. The bind,
            // register and warning dialogs close through their own static helpers.
            case R.id.ic_close: {
                if (accountDialog != null) {
                    accountDialog.doDismiss();
                }
                break;
            }
            case R.id.ic_close_wechat: {
                // Stops the SMS countdown and the QR socket before dismissing, so nothing keeps
                // ticking or connecting for a closed dialog.
                releaseCountdown();
                releaseQrSocket();
                if (wechatDialog != null) {
                    wechatDialog.doDismiss();
                }
                break;
            }
            case R.id.fl_accept: {
                if (privacyAccepted) {
                    privacyAccepted = false;
                    checkIcon.setVisibility(View.GONE);
                } else {
                    privacyAccepted = true;
                    checkIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Uses the account dialog's userEdit, so this case only works after that dialog has
            // been built. Success arrives in onSmsCodeSent, which starts the countdown.
            case R.id.tv_get_code: {
                String phone = userEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    String errorMsg = getStringRes(R.string.login_toast_please_enter_the_phone_number);
                    showErrorMsg(errorMsg);
                    return;
                }
                showWaitDialog();
                ((LoginPresenter) presenter).sendSmsCode(phone);
                break;
            }
            // Reached only from a view that uses the activity as its listener with this id. The
            // login buttons in the account, register and bind dialogs set lambdas and never arrive
            // here.
            case R.id.tv_login: {
                showWechatLoginDialog();
                break;
            }
            // Switching to SMS mode changes the icon, labels and hints, hides the eye toggle,
            // shows "get code" and makes the second field plain text. Switching back restores the
            // password setup and masks the field again.
            case R.id.tv_mode: {
                if (isAccountLogin) {
                    isAccountLogin = false;
                    pwdIcon.setImageResource(R.mipmap.ic_login_verify_code);
                    loginModeText.setText(getStringRes(R.string.login_hint_verification_code_login));
                    modeText.setText(getStringRes(R.string.login_hint_account_login2));
                    userEdit.setHint(getStringRes(R.string.login_toast_please_enter_the_phone_number));
                    pwdEdit.setHint(getStringRes(R.string.login_toast_please_enter_verification_code));
                    eyeLayout.setVisibility(View.INVISIBLE);
                    getCodeText.setVisibility(View.VISIBLE);

                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdHidden = true;
                } else {
                    isAccountLogin = true;
                    pwdIcon.setImageResource(R.mipmap.ic_login_pwd);
                    loginModeText.setText(getStringRes(R.string.login_hint_account_login));
                    modeText.setText(getStringRes(R.string.login_hint_verification_code_login2));
                    userEdit.setHint(getStringRes(R.string.login_toast_please_enter_account));
                    pwdEdit.setHint(getStringRes(R.string.login_toast_please_enter_password));
                    eyeLayout.setVisibility(View.VISIBLE);
                    getCodeText.setVisibility(View.INVISIBLE);

                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdHidden = false;
                }
                break;
            }
            case R.id.tv_entrance: {
                // The checkbox icon stands for acceptance here. Accepting saves the agreement
                // flag, stops the music and leaves for KidsUiActivity; otherwise a warning dialog
                // is shown and the user stays.
                if (checkIcon.getVisibility() == View.VISIBLE) {
                    SessionManager.setAcceptAgreement();
                    stopBgm();
                    KidsUiActivity.start(this);
                    finish();
                } else {
                    com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_privacy_agreement_warning, (dialog, dialogView) -> {
                        dialogView.findViewById(R.id.iv_warning_close).setOnClickListener(view -> {
                            dismissWarningDialog(dialog, view);
                        });
                    });
                }
                break;
            }
            case R.id.tv_privacy_agreement: {
                showPrivacyDialog(R.mipmap.ic_login_privacy_agreement, "https://www.portal.example/subProg/weChat/weixin/protocal-kids-privacy.html");
                break;
            }
            case R.id.tv_user_agreement: {
                showPrivacyDialog(R.mipmap.ic_login_user_agreement, "https://www.portal.example/subProg/weChat/weixin/protocal-kids-service.html");
                break;
            }
            // Asks for a new QR token. showQrToken then redraws the image and replaces the socket.
            case R.id.cl_refresh: {
                ((LoginPresenter) presenter).requestQrToken();
                break;
            }
            default:
                break;
        }
    }

    private static void dismissWarningDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v1) {
        if (dialog != null) dialog.doDismiss();
    }

    private static void dismissRegisterDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v1) {
        if (dialog != null) dialog.doDismiss();
    }

    private View errorMsgLayout;
    private TextView errorMsgText;

    /**
     * Shows the message only when the account dialog's error views exist, and silently drops it
     * otherwise. Appending "" turns a null msg into the text "null" rather than failing.
     */
    private void showErrorMsg(String msg) {
        if (errorMsgText != null && errorMsgLayout != null) {
            String msgStr = msg + "";
            errorMsgText.setText(msgStr);
            errorMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is shown before the token request, so qrCodeImage is already bound when
     * showQrToken arrives.
     */
    private void showWechatLoginDialog() {
        wechatDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_login_wechat, (dialog, v) -> {
            qrCodeImage = v.findViewById(R.id.iv_qr_code);

            v.findViewById(R.id.cl_refresh).setOnClickListener(this);
            v.findViewById(R.id.ic_close_wechat).setOnClickListener(this);
        });
        ((LoginPresenter) presenter).requestQrToken();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the set is cancelled here. onResume starts it again, including its one-second
        // delay.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down every resource that might still be live: animations, music, all dialogs, the
        // countdown and the QR socket.
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (bgmPlayer != null) {
            bgmPlayer.stop();
        }
        if (clientTipsDialog != null) {
            clientTipsDialog.doDismiss();
        }
        if (bindDialog != null) {
            bindDialog.doDismiss();
        }
        if (accountDialog != null) {
            accountDialog.doDismiss();
        }
        if (wechatDialog != null) {
            wechatDialog.doDismiss();
        }
        if (accountListDialog != null && accountListDialog.isShowing()) {
            accountListDialog.dismiss();
        }
        releaseCountdown();
        releaseQrSocket();
    }

    /**
     * Checks isDisposed first, so repeated calls from closing a dialog and from onDestroy are
     * harmless.
     */
    private void releaseCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Works only inside ten days after login_date. For example, a login saved on day 0 and a check
     * on day 9 fall inside; a check on day 11 does nothing. Inside the window, a WeChat session
     * goes straight to KidsUiActivity, a remembered account replays attemptLogin, and otherwise
     * any stored token is enough to enter.
     */
    private void checkAutoLogin() {
        String tokenT = com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).getString("app_token");
        long loginDateT = com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).getLong("login_date");
        Date today = new Date(loginDateT);
        long nowTimeT = System.currentTimeMillis();
        Date limitDate = DateFormatUtil.addDays(today, 10);
        if (nowTimeT < limitDate.getTime()) {

            boolean isWxLogin = com.daltavio.easysp.SharedPreferencesUtils.getInstance(LoginActivity.this).getBoolean("wx_login");
            if (isWxLogin) {
                stopBgm();
                KidsUiActivity.start(LoginActivity.this);
                finishDelayed();
                return;
            }

            // This local shadows the mode field. It reads the user_login preference and does not
            // change the dialog mode.
            boolean isAccountLogin = com.daltavio.easysp.SharedPreferencesUtils.getInstance(LoginActivity.this).getBoolean("user_login");
            if (isAccountLogin) {
                String account = MmkvStore.INSTANCE.get("app_login_id");
                String pwd = MmkvStore.INSTANCE.get("app_pwd");
                showWaitDialog();
                attemptLogin(account, pwd);
            } else if (!TextUtils.isEmpty(tokenT)) {
                stopBgm();
                KidsUiActivity.start(LoginActivity.this);
                finishDelayed();
            }
        }
    }

    // 验证码发送成功
    @Override
    public void onSmsCodeSent() {
        // Feedback goes to a toast and to the inline error line, then the shared countdown starts
        // on both "get code" buttons.
        hideLoading();
        showToast(R.string.login_toast_Verification_code_sent_successfully);
        String msg = getStringRes(R.string.login_toast_Verification_code_sent_successfully);
        showErrorMsg(msg);
        // interval starts at 0 and take(countdownSeconds + 1) keeps 60 ticks, which
        // computeCountdown maps to 59 down to 0. The ticks come off the main thread, so observeOn
        // moves the label updates onto it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(this::computeCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so that releaseCountdown can stop the timer when a
                        // dialog closes or the activity is destroyed.
                        countdownDisposable = d;
                        if (getCodeText != null) {
                            getCodeText.setEnabled(false);
                        }
                        if (bindGetCodeText != null) {
                            bindGetCodeText.setEnabled(false);
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        if (getCodeText != null) {
                            getCodeText.setText("" + value);
                        }
                        if (bindGetCodeText != null) {
                            bindGetCodeText.setText("" + value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // When the count reaches 0 the buttons are enabled again and get back
                        // their "obtain" label.
                        if (getCodeText != null) {
                            getCodeText.setEnabled(true);
                            getCodeText.setText(getStringRes(R.string.login_hint_obtain));
                        }
                        if (bindGetCodeText != null) {
                            bindGetCodeText.setEnabled(true);
                            bindGetCodeText.setText(getStringRes(R.string.login_hint_obtain));
                        }
                    }
                });
    }

    private Disposable countdownDisposable;

    private Long computeCountdown(Long time) throws Exception {
        return countdownSeconds - time;
    }

    /**
     * Counting starts from this value, and the stream is one tick longer than it so that the final
     * 0 is shown.
     */
    private int countdownSeconds = 59;

    @Override
    public void showMessage(String eventName, String message) {
        hideLoading();
        showErrorMsg(eventName + message);
    }

    @Override
    public void showConfirm(String eventName, String code, boolean fromAccount) {
        hideLoading();
        showErrorMsg(eventName + "(" + code + ")");
        if (fromAccount) {
            showToast(eventName + "(" + code + ")");
        }
    }

    private void startWechatLogin() {
        // Without WeChat installed a toast is shown and no request is sent. Otherwise an
        // authorization request with the userinfo scope and a fixed state value goes to the SDK,
        // and the resulting token is expected on EventBus in onEventWxToken.
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.login_toast_wechat_is_not_installed);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "longli_wx_login";
            wxApi.sendReq(req);
        }
    }

    @Override
    public void showNotice(String title, String content) {
        showToast(title);
    }

    @Override
    public void showWxUser(ResWxUserList.WxUser wxUser) {
        if (wxUser == null) {
            showToast(R.string.login_toast_login_failed);
        } else {
            List<ResWxUserList.WxUser.UserListBean> userList = wxUser.getUserList();
            if (wxUser.getIsAlreadyBind() && (userList == null || userList.isEmpty())) {
                showLoginResult(wxUser);
            } else if (userList == null || userList.isEmpty()) {
                showToast(R.string.login_toast_unbound_wechat);
                String wxOpenId = wxUser.getOpenId();
                showWechatBindDialog(wxOpenId);
            } else {
                List<CheckIsExistManyAccount.AccountInfo.UserListBean> list = new ArrayList<>();
                // Copies only uid, openId and academicName. The WeChat path needs nothing else
                // from each entry.
                for (ResWxUserList.WxUser.UserListBean item : userList) {
                    CheckIsExistManyAccount.AccountInfo.UserListBean bean = new CheckIsExistManyAccount.AccountInfo.UserListBean();
                    bean.setUid(item.getUserId());
                    bean.setOpenId(item.getOpenId());
                    bean.setAcademicName(item.getAcademicName());
                    list.add(bean);
                }
                showAccountList("", list, false, "", true);
            }
        }
    }

    private void showWechatBindDialog(String wxOpenId) {
        // Sets bindGetCodeText, which makes the shared countdown also drive this dialog's "get
        // code" button.
        bindDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_login_bind, (dialog, v) -> {
            v.findViewById(R.id.ic_close).setOnClickListener(view -> {
                dismissBindDialog(dialog, view);
            });
            EditText userEdit = v.findViewById(R.id.et_user);
            EditText pwdEdit = v.findViewById(R.id.et_pwd);
            bindGetCodeText = v.findViewById(R.id.tv_bind_get_code);
            bindGetCodeText.setOnClickListener(v1 -> {
                String inputPhone = userEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    showToast(R.string.login_toast_please_enter_the_phone_number);
                    return;
                }

                // The empty-phone check comes before the debounce, so a tap with an empty field
                // still shows its toast.
                if (DebounceGuard.isRepeatClick())
                    return;

                showWaitDialog();

                ((LoginPresenter) presenter).sendSmsCode(inputPhone);
            });
            v.findViewById(R.id.tv_login).setOnClickListener(view -> {
                String inputPhone = userEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    showToast(R.string.login_toast_please_enter_the_phone_number);
                    return;
                }

                String inputCode = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    showToast(R.string.login_toast_please_enter_verification_code);
                    return;
                }

                // The bean's setAppleId setter carries the WeChat openId here. The presenter
                // answers with showResult.
                ReqBindPhone reqBindPhone = new ReqBindPhone();
                reqBindPhone.setAppleId(wxOpenId);
                reqBindPhone.setLoginId(inputPhone);
                reqBindPhone.setSmsCode(inputCode);
                ((LoginPresenter) presenter).bindPhone(reqBindPhone);
            });
        });
    }

    private static void dismissBindDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        if (dialog != null) dialog.doDismiss();
    }

    private com.kongzue.dialog.v2.CustomDialog bindDialog;
    private TextView bindGetCodeText;

    @Override
    public void showWarning(String message, String code) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void showLoginResult(UserLoginInfo.ReturnObjectBean loginInfo) {
        hideLoading();
        if (loginInfo == null) {
            showToast(R.string.login_toast_login_failed);
        } else {
            com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).put("wx_login", true);
            saveLoginInfo(loginInfo);
        }
    }

    @Override
    public void showResult(boolean canLogin, String tip, String phone) {
        // After a successful binding the bind dialog closes and WeChat authorization runs again
        // from the start, this time expecting a bound account. A refusal only shows the tip.
        if (canLogin) {
            // Phone bound: continue with WeChat authorization
            if (bindDialog != null) {
                bindDialog.doDismiss();
            }
            startWechatLogin();
        } else {
            showToast(tip);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWxToken(TextValue textValue) {
        String token = textValue.getText();
        if (TextUtils.isEmpty(token)) {
            showToast(R.string.login_toast_failed_to_obtain_wechat_token);
        } else {
            Logger.info("wx sdk token received");
            ((LoginPresenter) presenter).fetchWxUser(new WxToken(token));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Must stay true: without EventBus registration the token, update-click and update-dismiss
        // subscribers never receive anything.
        return true;
    }

    private AccountListDialog accountListDialog;

    /**
     * A single candidate logs in at once with no chooser. In the account flow that call passes
     * noRefresh=false, while a choice made in the dialog passes true. Only the account flow hides
     * the wait dialog before the chooser opens.
     */
    private void showAccountList(String sourceId, List<CheckIsExistManyAccount.AccountInfo.UserListBean> accountList, boolean isPasswordLogin, String password, boolean isWechatFlow) {
        if (isWechatFlow) {
            if (accountList.size() == 1) {
                loginWithWechatAccount(accountList.get(0));
            } else {
                accountListDialog = new AccountListDialog(this, sourceId, accountList, isPasswordLogin, password, isWechatFlow);
                accountListDialog.show();
            }
        } else {
            if (accountList.size() == 1) {
                loginWithAccount(sourceId, accountList.get(0), isPasswordLogin, password, false);
            } else {
                hideLoading();
                accountListDialog = new AccountListDialog(this, sourceId, accountList, isPasswordLogin, password, isWechatFlow);
                accountListDialog.show();
            }
        }
    }

    private void loginWithWechatAccount(CheckIsExistManyAccount.AccountInfo.UserListBean accountBean) {
        showWaitDialog();
        String userId = accountBean.getUid();
        String openId = accountBean.getOpenId();
        ((LoginPresenter) presenter).loginWithWx(new ReqWxLogin(userId, openId));
    }

    /**
     * Password mode sends the saved password, which travels from checkAccountExist through
     * showExistingAccount. SMS mode reads the code from pwdEdit at the moment of the call and
     * turns the user id into a string.
     */
    private void loginWithAccount(String sourceId, CheckIsExistManyAccount.AccountInfo.UserListBean accountBean, boolean isPasswordLogin, String password, boolean noRefresh) {
        if (isPasswordLogin) {
            LoginBean loginBean = new LoginBean();
            loginBean.setLoginId(accountBean.getLoginId());
            loginBean.setUserId(accountBean.getUserId());
            loginBean.setPassword(password);
            ((LoginPresenter) presenter).loginWithPassword(sourceId, loginBean, noRefresh);
        } else {
            ReqSmsLogin login = new ReqSmsLogin();
            login.setLoginId(accountBean.getLoginId());
            login.setUserId(accountBean.getUserId() + "");
            login.setSmsCode(pwdEdit.getText().toString().trim());
            login.setLoginType("Android");
            ((LoginPresenter) presenter).loginWithSms(login, noRefresh);
        }
    }

    private void showPrivacyDialog(int priIcon, String privacyUrl) {
        // The WebView belongs to the dialog, and closePrivacyDialog must destroy it on confirm.
        com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_privacy_agreement, (dialog, v) -> {
            WebView webView = v.findViewById(R.id.wb_privacy);
            v.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
                closePrivacyDialog(dialog, webView, view);
            });
            ((ImageView) v.findViewById(R.id.iv_title)).setImageResource(priIcon);

            // Loads followed links in the same WebView, so navigation stays inside the dialog.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.loadUrl(privacyUrl);
        });
    }

    /**
     * After dismissal the WebView is paused, emptied and destroyed, and it must not be used again.
     */
    private static void closePrivacyDialog(com.kongzue.dialog.v2.CustomDialog dialog, WebView webView, View v) {
        if (dialog != null) dialog.doDismiss();
        if (webView != null) {
            webView.onPause();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void showUpdateInfo(ResAppUpdateInfo.UpdateInfo updateInfo, boolean onUpdate, String url, String version) {
        hideLoading();
        if (onUpdate && updateInfo != null) {
            // Only a compareVersions result of exactly 1 starts the update dialog. Any other
            // result falls through to auto-login and the login icons.
            if (VersionUtils.compareVersions(updateInfo.getVersionNum(), "1.8.3") == 1) {
                Gson gson = new Gson();
                // versionDesc carries JSON that is read into XUpdateBean. A null result aborts
                // without an update dialog and without showing the login icons.
                XUpdateBean xUpdateBean = gson.fromJson(updateInfo.getVersionDesc(), XUpdateBean.class);
                if (xUpdateBean == null)
                    return;
                UpdateEntity updateEntity = new UpdateEntity();
                updateEntity.setVersionName(xUpdateBean.getVersionName());
                updateEntity.setVersionCode(xUpdateBean.getVersionCode());
                updateEntity.setForce(updateInfo.isForcedUpdateFlag());
                String modifyContent = xUpdateBean.getModifyContent();
                if (!TextUtils.isEmpty(modifyContent)) {
                    // Each '=' in the change notes becomes a line break: for example, "fix=speed"
                    // shows as two lines.
                    updateEntity.setUpdateContent(modifyContent.replaceAll("=", "\n"));
                }
                updateEntity.setHasUpdate(true);
                updateEntity.setMd5(xUpdateBean.getApkMd5());
                updateEntity.setDownloadUrl(CommonLibLoader.ossUrl("https://oss.portal.example/subProg/download/android/app-release.apk"));
                // With force off, dismissing this dialog posts EventUpdateDismiss, and
                // onEventUpdateDismiss then resumes the normal login start.
                com.xuexiang.xupdate.XUpdate.newBuild(activity).build().update(updateEntity);

            } else {
                checkAutoLogin();
                showLoginIcons();
            }
        } else {
            showToast(R.string.login_toast_check_for_update_failed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(EventUpdateClick event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDismiss(EventUpdateDismiss eventUpdateDismiss) {
        checkAutoLogin();
        showLoginIcons();
    }

    private void showLoginIcons() {
        wechatLoginIcon.setVisibility(View.VISIBLE);
        accountLoginIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses an existing player. bgmPlaying is set here and never cleared in this class, so
     * onResume resumes the music after every return.
     */
    private void initBgm() {
        if (bgmPlayer == null) {
            bgmPlayer = new RingPlayer();
        }
        bgmPlaying = true;
        bgmPlayer.play(this, R.raw.mp_home_bgm);
    }

    private RingPlayer bgmPlayer;

    @Override
    protected void onStop() {
        super.onStop();
        stopBgm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animatorSet != null) {
            animatorSet.start();
        }
        if (bgmPlaying && bgmPlayer != null) {
            bgmPlayer.resume();
        }
    }

    private void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.stop();
        }
    }

    private boolean bgmPlaying = false;

    /**
     * Non-static so that an item click can call the activity's loginWithWechatAccount and
     * loginWithAccount. All choices come through the constructor and are kept until a row is
     * tapped.
     */
    public class AccountListDialog extends Dialog {
        private List<CheckIsExistManyAccount.AccountInfo.UserListBean> accountList;
        private boolean isPasswordLogin;
        private String password;
        private Context context;
        private boolean isWechatFlow;
        private String sourceId;

        public AccountListDialog(Context context, String sourceId,
                                 List<CheckIsExistManyAccount.AccountInfo.UserListBean> accountList,
                                 boolean isPasswordLogin, String password, boolean isWechatFlow) {
            super(context, R.style.Dialog);
            this.accountList = accountList;
            this.isPasswordLogin = isPasswordLogin;
            this.password = password;
            this.context = context;
            this.isWechatFlow = isWechatFlow;
            this.sourceId = sourceId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initView();
        }

        /**
         * Outside taps cannot cancel the dialog; the close icon is the only way to leave without
         * choosing. The window gets a fixed size from the sw_300dp and sw_216dp dimensions.
         */
        public void initView() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_account_list, null);
            setContentView(contentView);
            contentView.findViewById(R.id.iv_account_close).setOnClickListener(this::onCloseClick);
            setCanceledOnTouchOutside(false);

            RecyclerView recyclerView = contentView.findViewById(R.id.rv_account_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // Accounts are laid out side by side in one horizontal row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            AccountListAdapter adapter = new AccountListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData((List) accountList);
            adapter.setOnItemClickListener(this::onAccountItemClick);

            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();// 获取窗口参数
            params.width = (int) LoginActivity.this.getResources().getDimension(R.dimen.sw_300dp);
            params.height = (int) LoginActivity.this.getResources().getDimension(R.dimen.sw_216dp);
            dialogWindow.setAttributes(params);
        }

        private void onCloseClick(View v) {
            dismiss();
        }

        /**
         * position indexes accountList directly, which matches the data given to the adapter. The
         * debounce stops a double tap from sending two logins.
         */
        private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (DebounceGuard.isRepeatClick()) {
                return;
            }
            if (isWechatFlow) {
                // 使用微信登录
                loginWithWechatAccount(accountList.get(position));
            } else {
                // 使用账户登录
                loginWithAccount(sourceId, accountList.get(position), isPasswordLogin, password, true);
            }
        }
    }

    private void clearAccountFields(EditText userEdit, EditText pwdEdit) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
