/*
 * Shows a horizontally paged course list and a settings dialog with password change and logout,
 * acting as the MainContract view over a MainPresenter. initViews sets up the bars, the video
 * cache, the first-run guide and the list, then opens HomeActivity on top. handleIntent asks the
 * presenter for course data, and showCourseInfo is the callback that fills the list. The settings
 * and password dialogs share one onClick. Their views are kept in fields so onLogout,
 * onUpdatePwdSuccess and showError can dismiss them or show a warning.
 */
package com.braravik.kids.view;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.e.lib_base.util.DebounceGuard;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.biz.adapter.CourseAdapter;
import com.braravik.kids.biz.contract.MainContract;
import com.braravik.kids.biz.presenter.MainPresenter;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MVPActivityImpl implements View.OnClickListener, MainContract.MainView {

    @BindView(R.id.iv_main_bg)
    ImageView ivMainBg;

    @BindView(R.id.iv_settings)
    ImageView ivSettings;

    @BindView(R.id.iv_bottom_light)
    ImageView ivBottomLight;

    @BindView(R.id.iv_light)
    ImageView ivLight;

    @BindView(R.id.rv_course)
    RecyclerView rvCourse;

    private CourseAdapter courseAdapter;

    /**
     * Null until the settings icon is first tapped; each tap replaces it with a new dialog.
     */
    private com.kongzue.dialog.v2.CustomDialog settingsDialog;
    private com.kongzue.dialog.v2.CustomDialog changePwdDialog;
    /**
     * Both are set by bindChangePwdDialog and stay null until the password dialog has been shown
     * once. After that they point at the latest dialog's views.
     */
    private View warningLayout;
    private TextView errorDescView;

    @Override
    protected IBasePresenter createPresenter() {
        return createMainPresenter();
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }


    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().immersionBar();
        // Makes ProxyCacheManager the cache manager for video players created afterwards.
        com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(ProxyCacheManager.class);
        checkFirstInstall();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCourse.setLayoutManager(linearLayoutManager);
        // The snap helper settles the horizontal list on one item at a time, so it scrolls like
        // pages.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvCourse);
        courseAdapter = new CourseAdapter();
        rvCourse.setAdapter(courseAdapter);
        // HomeActivity is started on every initViews, right after the list is set up, and stacks
        // above this activity.
        startActivity(new Intent(this, HomeActivity.class));

    }

    /**
     * The flag is written before the guide launches, so later calls skip the guide even if the
     * guide is left early.
     */
    private void checkFirstInstall() {
        boolean hasLoad = SharedPreferencesUtils.getInstance(this).getBoolean("first_install");
        if (!hasLoad) {
            SharedPreferencesUtils.getInstance(this).putBoolean("first_install", true);
            GuideVideoActivity.launch(this);
        }
    }

    /**
     * The cast holds while createPresenter returns createMainPresenter(). The request passes
     * "init" and four empty strings.
     */
    @Override
    protected void handleIntent(Intent extraIntent) {
        ((MainPresenter) presenter).loadClazz("init", "", "", "", "");
    }

    /**
     * Both dialogs are dismissed before finish, and the stored token and auto-login keys are
     * removed, before LoginActivity opens.
     */
    @Override
    public void onLogout() {

        if (settingsDialog != null) {
            settingsDialog.doDismiss();
        }

        if (changePwdDialog != null) {
            changePwdDialog.doDismiss();
        }

        SharedPreferencesUtils.getInstance(this).remove("app_token");
        SharedPreferencesUtils.getInstance(this).remove("auto_login");
        finish();

        LoginActivity.start(this);
    }

    @Override
    public void showCourseInfo(ClazzBean.ClzzObjectBean bean) {
        // A null bean leaves the current list unchanged. Otherwise the adapter gets the bean's
        // course info list.
        if (bean != null) {
            int userSubCourseId = bean.getUserSubCourseId();
            List<String> titles = new ArrayList<>();

            titles.add(String.valueOf(userSubCourseId));
            courseAdapter.setCourseList(bean.getCourseInfoList());
        }
    }

    @Override
    public void onUpdatePwdSuccess() {
        if (changePwdDialog != null) {
            changePwdDialog.doDismiss();
        }

        showMessage("更新密码成功");
    }

    /**
     * desc is ignored; only message reaches showWarning, which shows nothing until the password
     * dialog has been opened at least once.
     */
    @Override
    public void showError(String message, String desc) {
        showWarning(message);
    }

    @OnClick(R.id.iv_settings)
    public void onViewClicked() {
        // activity is inherited from the base class. The callback wires the dialog's rows to this
        // activity's onClick once the layout is inflated.
        settingsDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_settings, (dialog, view) -> bindSettingsDialog(dialog, view));
    }


    private void bindSettingsDialog(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
        view.findViewById(R.id.iv_settings_close).setOnClickListener(this);
        view.findViewById(R.id.cl_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.cl_ver).setOnClickListener(this);
        view.findViewById(R.id.cl_switch).setOnClickListener(this);
        view.findViewById(R.id.cl_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within DebounceGuard's window are dropped before any dialog work.
        if (DebounceGuard.isRepeatClick()) {
            return;
        }

        // Only the close, change-password, cancel and logout ids act; any other id falls to
        // default.
        switch (v.getId()) {
            case R.id.iv_settings_close:
                if (settingsDialog != null) {
                    settingsDialog.doDismiss();
                }
                break;

            case R.id.cl_change_pwd:
                // Each tap opens a new dialog and replaces the field, and bindChangePwdDialog
                // rebinds the warning views to it. Its tv_cancel button also routes back to this
                // onClick.
                changePwdDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_change_pwd, (dialog, view) -> bindChangePwdDialog(dialog, view));

                break;

            case R.id.tv_cancel:
                if (changePwdDialog != null) {
                    changePwdDialog.doDismiss();
                }
                break;

            case R.id.cl_logout: // 退出登录
                ((MainPresenter) presenter).logout();
                break;

            default:
                break;
        }
    }


    private void bindChangePwdDialog(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        EditText oldPwdInput = view.findViewById(R.id.et_old);
        EditText newPwdInput = view.findViewById(R.id.et_new_pwd);
        EditText confirmPwdInput = view.findViewById(R.id.et_new_pwd2);
        warningLayout = view.findViewById(R.id.ll_warning);
        errorDescView = view.findViewById(R.id.tv_error_desc);

        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirm, then mismatch. Inputs are trimmed first, so a new " abc" and a confirm
                // "abc " both become "abc" and pass. The trimmed values are what the presenter
                // receives.
                String oldPwd = oldPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    showWarning("请输入旧密码");
                    return;
                }

                String newPwd = newPwdInput.getText().toString().trim();

                if (TextUtils.isEmpty(newPwd)) {
                    showWarning("请输入新密码");
                    return;
                }

                String confirmPwd = confirmPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    showWarning("请输入新密码");
                    return;
                }

                if (!TextUtils.equals(newPwd, confirmPwd)) {
                    showWarning("密码不一致");
                    return;
                }

                UpdateUserAccountPwd params = new UpdateUserAccountPwd();
                params.setOldPwd(oldPwd);
                params.setNewPwd(newPwd);
                params.setComfirmPwd(confirmPwd);

                ((MainPresenter) presenter).updatePassword(params);
            }
        });
    }

    /**
     * Does nothing while either view is null. msg + "" turns a null message into the text "null".
     */
    private void showWarning(String msg) {
        if (warningLayout != null && errorDescView != null) {
            warningLayout.setVisibility(View.VISIBLE);
            errorDescView.setText(msg + "");
        }
    }

    public void testOne(View view) {
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
