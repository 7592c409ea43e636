/*
 * Runs the home screen of an MVP activity whose presenter handles logout and password change.
 * initViews fills the profile header from the stored user JSON and sets up a gallery of home
 * items. Tapping an item opens a local course page in one of two web activities. Settings-dialog
 * clicks go to onClick, which can open a change-password dialog whose views also show presenter
 * errors through showError. Network speed results and the activity's destruction are posted as app
 * events; the destroy event is skipped after a logout.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.e.lib_base.util.DebounceGuard;
import com.e.lib_base.util.SystemInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.braravik.kids.R;
import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.HomeItem;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.biz.adapter.GalleryLayoutManager;
import com.braravik.kids.biz.adapter.HomeAdapter;
import com.braravik.kids.biz.adapter.HomeItemTransformer;
import com.braravik.kids.biz.contract.HomeContract;
import com.braravik.kids.biz.presenter.HomePresenter;
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.ImageLoader;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.braravik.kids.widget.HmRecyclerView;
import logger.Logger;

public class HomeActivity extends MVPActivityImpl implements View.OnClickListener, HomeContract.HomeView {

    @BindView(R.id.rv_home)
    HmRecyclerView rvHome;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    private TextView errorDescView;
    private View warningLayout;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_home_star)
    ImageView ivHomeStar;
    @BindView(R.id.iv_home_gemstone)
    ImageView ivHomeGemstone;
    @BindView(R.id.tv_star_num)
    TextView tvStarNum;
    @BindView(R.id.tv_gemstone_num)
    TextView tvGemstoneNum;
    @BindView(R.id.iv_settings)
    ImageView ivSettings;

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every window focus change, with the same call as in initViews.
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Registers reportSpeed as the listener of a new speed checker.
        new com.example.lib_speed.LinkSpeedChecker(this).setListener(HomeActivity::reportSpeed);
    }

    /**
     * Builds one extInfo JSON and posts it under two event types, 1030 and 1014. For example, s =
     * 12.5 gives currentNetworkSpeed 12.5mbps. devStartTime is the time this callback runs, and
     * the log line records the calling thread.
     */
    private static void reportSpeed(String s) {
        Logger.debug("->>>speed:" + s + " thread" + Thread.currentThread());
        AppEvent speedEvent = SessionManager.createPrimaryEvent();
        speedEvent.setSmallType("1030");
        JsonObject extInfo = new JsonObject();
        extInfo.addProperty("devStartTime", System.currentTimeMillis());
        extInfo.addProperty("currentNetworkSpeed", s + "mbps");
        extInfo.addProperty("DeviceType", Build.MODEL);
        extInfo.addProperty("systemVersion", SystemInfo.getSystemVersion());
        extInfo.addProperty("clientVersion", "1.0.0");
        speedEvent.setExtInfo(extInfo.toString());
        EventPublisher.getInstance().postAppEvent(speedEvent);

        AppEvent speed2Event = SessionManager.createPrimaryEvent();
        speed2Event.setSmallType("1014");
        speed2Event.setExtInfo(extInfo.toString());
        EventPublisher.getInstance().postAppEvent(speed2Event);

    }

    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
        com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.class);
        // Runs before the user check, so the guide can appear even when no user info is stored.
        showGuideOnFirstStart();
        userInfoJson = SharedPreferencesUtils.getInstance(this).getString("app_user_info");
        // With no stored user JSON, this returns before the gallery is set up, so rvHome gets no
        // adapter and item taps do nothing.
        if (TextUtils.isEmpty(userInfoJson)) {
            return;
        }
        userInfo = new Gson().fromJson(userInfoJson, UserLoginInfo.ReturnObjectBean.class);
        // Gson yields null for JSON such as null. In that case the header keeps its layout
        // defaults, but the gallery is still built.
        if (userInfo != null) {
            String avatarUrl = userInfo.getHeadPortrait();
            String userName = userInfo.getAcademicName();
            ImageLoader.loadWithPlaceholder(this, ivAvatar, avatarUrl, R.mipmap.ic_user_settings_icon);
            // Prefixing an empty string makes a missing name show as the text null.
            tvUserName.setText("" + userName);
        }
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(0);
        galleryLayoutManager.attach(rvHome, 0);
        galleryLayoutManager.setItemTransformer(new HomeItemTransformer());
        adapter = new HomeAdapter(this);
        rvHome.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    private HomeAdapter adapter;
    private boolean isLogout;

    private String userInfoJson;
    private UserLoginInfo.ReturnObjectBean userInfo;

    /**
     * Scrolls to the tapped item, then opens HM_HOME_URL with the item's type.
     * WebViewEngineChecker chooses between InteractionActivity and X5InteractionActivity. The cast
     * expects the adapter to hold HomeItem objects.
     */
    private void onItemClick(View v, int position) {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        rvHome.smoothScrollToPosition(position);
        HomeItem item = (HomeItem) adapter.getData().get(position);

        if (WebViewEngineChecker.useSystemWebView()) {
            InteractionActivity.start(activity, HM_HOME_URL, item.getItemType());
        } else {
            X5InteractionActivity.startExitWeb(activity, HM_HOME_URL, item.getItemType());
        }
    }

    /**
     * Every item opens this same local asset page; only the item type passed with it differs.
     */
    private static final String HM_HOME_URL = "file:///android_asset/www/index.html?module=courseMap&mdVer=5.5&designWidth=1080&designHeight=810";

    private void showGuideOnFirstStart() {
        // The flag is set before the launch, so the guide shows only on the start where the flag
        // first reads false.
        if (!SharedPreferencesUtils.getInstance(this).getBoolean("first_install")) {
            SharedPreferencesUtils.getInstance(this).putBoolean("first_install", true);
            GuideVideoActivity.launch(this);
        }
    }

    public void openUserCenter(View view) {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        UserCenterActivity.start(this);
    }

    @Override
    public void onLogoutSuccess() {
        // Dismisses open dialogs and clears user data before finishing. isLogout is set after
        // finish() because onDestroy runs later, so it still sees the flag and skips the 1040
        // event.
        if (settingsDialog != null) {
            settingsDialog.doDismiss();
        }
        if (changePwdDialog != null) {
            changePwdDialog.doDismiss();
        }

        SessionManager.clearUserData(true);
        finish();
        isLogout = true;
        LoginActivity.start(this);
    }

    @Override
    public void onUpdatePwdSuccess() {
        if (changePwdDialog != null) {
            changePwdDialog.doDismiss();
        }
        showToast("更新密码成功");

    }

    @Override
    public void onRequestError(String message, String detail) {
        showError(message);

    }

    /**
     * Shows a message only after bindChangePwdDialog has set both views. Before that, validation
     * and request errors are not displayed. The views stay referenced after the dialog closes.
     */
    private void showError(String errorLog) {
        if (warningLayout != null) {
            if (errorDescView != null) {
                warningLayout.setVisibility(View.VISIBLE);
                errorDescView.setText("" + errorLog);
            }
        }
    }

    @OnClick(R.id.iv_settings)
    public void onViewClicked() {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        // bindSettingsDialog sends the dialog's clicks to this activity's onClick.
        settingsDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_settings, (dialog, v) -> HomeActivity.this.bindSettingsDialog(dialog, v));

    }

    private com.kongzue.dialog.v2.CustomDialog settingsDialog;
    private com.kongzue.dialog.v2.CustomDialog changePwdDialog;


    private void bindSettingsDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {

        v.findViewById(R.id.iv_settings_close).setOnClickListener(HomeActivity.this);
        v.findViewById(R.id.cl_change_pwd).setOnClickListener(HomeActivity.this);
        // cl_ver and cl_switch have no case in onClick, so their clicks reach default and do
        // nothing.
        v.findViewById(R.id.cl_ver).setOnClickListener(HomeActivity.this);
        v.findViewById(R.id.cl_switch).setOnClickListener(HomeActivity.this);
        v.findViewById(R.id.cl_logout).setOnClickListener(HomeActivity.this);
    }

    @Override
    public void onClick(View v) {

        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        // One handler serves both dialogs. Clicks that DebounceGuard reports as repeats are
        // dropped before the switch.
        switch (v.getId()) {
            case R.id.cl_change_pwd:
                changePwdDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_change_pwd, (dialog, v1) -> HomeActivity.this.bindChangePwdDialog(dialog, v1));
                break;
            case R.id.cl_logout:
                ((HomePresenter) presenter).logout();
                break;
            case R.id.iv_settings_close:
                if (settingsDialog != null) {
                    settingsDialog.doDismiss();
                }
                break;
            case R.id.tv_cancel:
                if (changePwdDialog != null) {
                    changePwdDialog.doDismiss();
                }
                break;
            default:
                break;
        }
    }

    private void bindChangePwdDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {

        v.findViewById(R.id.tv_cancel).setOnClickListener(HomeActivity.this);
        EditText etOldPwd = v.findViewById(R.id.et_old);
        EditText etNewPwd = v.findViewById(R.id.et_new_pwd);
        EditText et_new_pwd2 = v.findViewById(R.id.et_new_pwd2);
        // Stored in fields so that showError can reach them from presenter callbacks.
        warningLayout = v.findViewById(R.id.ll_warning);
        errorDescView = v.findViewById(R.id.tv_error_desc);
        v.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Checks run in order: old, new, confirm, then match. The first failure is shown
                // and stops the save. Inputs are trimmed, so " abc " equals abc, and a field of
                // only spaces counts as empty.
                String oldPwd = etOldPwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    showError("请输入旧密码");
                    return;
                }
                String newPwd = etNewPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    showError("请输入新密码");
                    return;
                }
                String newPwd2 = et_new_pwd2.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd2)) {
                    showError("请输入新密码");
                    return;
                }
                // For example, abc and abd fail here with the mismatch message.
                if (!TextUtils.equals(newPwd, newPwd2)) {
                    showError("密码不一致");
                    return;
                }
                // The confirm value is sent too, even though it equals newPwd by this point.
                UpdateUserAccountPwd pwd = new UpdateUserAccountPwd();
                pwd.setOldPwd(oldPwd);
                pwd.setNewPwd(newPwd);
                pwd.setComfirmPwd(newPwd2);

                ((HomePresenter) HomeActivity.this.presenter).updatePassword(pwd);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Posts the 1040 event on every destroy except one that follows onLogoutSuccess, including
        // when the activity is recreated after a configuration change.
        super.onDestroy();
        if(!isLogout){
            AppEvent event = SessionManager.createPrimaryEvent();
            event.setSmallType("1040");
            EventPublisher.getInstance().postAppEvent(event);
        }
    }
}
