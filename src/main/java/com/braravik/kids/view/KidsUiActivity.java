/*
 * The home screen: it shows the cached user, loads profile, unit list and hotfix state through the
 * presenter, and receives results through the KidsUiContract.View callbacks. A course click first
 * asks the presenter for server time, tagged with LOAD_OPEN_COURSE. onServerTime then opens the
 * course, after a preload download when the course asks for one, and finally starts
 * VideoContainerActivity. Settings and change-password dialogs are built on demand and keep
 * references in fields, so later presenter callbacks (onLogout, showDialog, hideProgress) can
 * reach them. EventBus subscribers refresh the user display and forward duration stats to the
 * presenter.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.R;
import com.braravik.kids.bean.DownloadTaskBean;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.bean.ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean;
import com.braravik.kids.bean.ResProfile;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.web.ResServerTime;
import com.braravik.kids.biz.adapter.ComposeListAdapter;
import com.braravik.kids.biz.contract.KidsUiContract;
import com.braravik.kids.biz.presenter.KidsUiPresenter;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.ImageLoader;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.upload.EmuResourceDownloader;
import com.braravik.kids.common.upload.UnitDownloader;
import com.braravik.kids.dialog.ClearCacheDialog;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.braravik.kids.model.UserInfoChangedEvent;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 首页
 */
public class KidsUiActivity extends MVPActivityImpl<KidsUiPresenter> implements KidsUiContract.View {

    /**
     * Request tag passed to loadServerTime and echoed back in onServerTime, so that callback knows
     * its payload is a UnitCourseListBean to open.
     */
    private static final int LOAD_OPEN_COURSE = 1;

    private ImageView avatarView;
    private TextView nameView;
    private TextView starNumView;
    private ComposeListAdapter adapter;
    /**
     * Filled by showProfile and passed unchanged to every lesson start; it stays null if a course
     * opens before the profile has arrived.
     */
    private String personalIntegral;

    /**
     * Kept so onLogout can dismiss the settings dialog that triggered the logout.
     */
    private CustomDialog settingsDialog;
    /**
     * Kept so hideProgress can close the dialog after a successful password update.
     */
    private CustomDialog changePwdDialog;
    /**
     * Set only while the change-password dialog is built; until then showDialog finds it null and
     * only hides loading.
     */
    private View warningLayout;
    private TextView errorDescView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KidsUiActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kids_ui;
    }

    @Override
    protected KidsUiPresenter createPresenter() {
        return new KidsUiPresenter();
    }

    /**
     * Wires the clicks and the horizontal course list, then fills the header from the cached user
     * before any network result arrives and starts the presenter loads.
     */
    @Override
    protected void initViews() {
        avatarView = findView(R.id.iv_avatar);
        nameView = findView(R.id.tv_user_name);
        starNumView = findView(R.id.tv_star_num);
        avatarView.setOnClickListener(v -> {
            EventReporter.reportAvatarClick();
            UserInfoActivity.start(this);
        });
        findView(R.id.iv_settings).setOnClickListener(v -> openSettings());
        findView(R.id.iv_medal).setOnClickListener(v -> {
            EventReporter.reportMedalClick();
            PersonalProfileActivity.start(this);
        });
        findView(R.id.tv_create).setOnClickListener(v -> {
            EventReporter.reportCreateClick();
            presenter.loadEmuConfig();
        });
        RecyclerView homeList = findView(R.id.rv_home);
        homeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new ComposeListAdapter();
        // Each list item holds a top course and a bottom course, so child clicks carry the clicked
        // view and onCourseClick picks the course from its id.
        adapter.setOnItemChildClickListener((a, v, position) -> onCourseClick(v, position));
        homeList.setAdapter(adapter);
        showUser();
        presenter.checkHotfix();
        presenter.loadProfile();
        presenter.loadHomeUnits("", "");
        EventReporter.reportHomeView(SharedPreferencesUtils.getInstance(this).getString("app_session_id"));
    }

    private void showUser() {
        String userInfoJson = SharedPreferencesUtils.getInstance(this).getString("app_user_info");
        // Gson yields null when nothing is stored under the key, which the check below guards
        // against.
        UserLoginInfo.ReturnObjectBean userInfo = new Gson().fromJson(userInfoJson, UserLoginInfo.ReturnObjectBean.class);
        if (userInfo != null) {
            ImageLoader.loadWithPlaceholder(this, avatarView, userInfo.getHeadPortrait(), R.mipmap.ic_user_settings_icon);
            nameView.setText("" + userInfo.getAcademicName());
        }
    }

    private void onCourseClick(View v, int position) {
        // The iv_bottom child selects the bottom course; any other clickable child selects the top
        // one.
        UnitCourseListBean course = v.getId() == R.id.iv_bottom
                ? adapter.getItem(position).getBottomItem() : adapter.getItem(position).getTopItem();
        if (course == null) {
            return;
        }
        // The click is reported before the lock check, so locked courses are counted too.
        EventReporter.reportCourseClick("" + course.getCourseId(), course.getSubCourseId());
        if (course.isLocked()) {
            showToast(R.string.sub_course_disable_state);
            return;
        }
        // The course does not open here; it rides along as the payload and is opened only when the
        // presenter answers through onServerTime.
        presenter.loadServerTime(LOAD_OPEN_COURSE, course);
    }

    private void openCourse(UnitCourseListBean course) {
        // Only courses with the preload flag and at least one built task show the download dialog;
        // every other case falls through to startLesson at once.
        if (course.isEnablePreloadFlag()) {
            List<DownloadTaskBean> tasks = CommonLibLoader.buildPreloadTasks(course);
            if (!tasks.isEmpty()) {
                CourseDownloadDialog dialog = new CourseDownloadDialog();
                dialog.show(this);
                // startLesson is the completion callback, so the lesson starts only after the
                // downloader finishes with the dialog it was given.
                UnitDownloader.startDownload(this, false, course, tasks, course.getTeachPlatformId(), dialog, this::startLesson);
                return;
            }
        }
        startLesson(course);
    }

    private void startLesson(UnitCourseListBean course) {
        // Numeric ids are turned into strings by concatenation, and personalIntegral is whatever
        // showProfile last stored.
        VideoContainerActivity.start(this, course.isEnablePreloadFlag(), "" + course.getTeachPlatformId(), "" + course.getUserSubCourseId(),
                "" + course.getCourseId(), course.getSubCourseId(), course.getSubCourseName(), personalIntegral,
                "" + course.getUnitNum(), course.getStarNums(), course.getCourseIndex());
    }

    private void openSettings() {
        EventReporter.reportSettingsClick();
        // The dialog content is bound on every open, so the cache size is recomputed each time the
        // settings are shown.
        settingsDialog = CustomDialog.show(this, R.layout.dialog_settings, (dialog, v) -> {
            v.findViewById(R.id.iv_settings_close).setOnClickListener(v1 -> dialog.doDismiss());
            v.findViewById(R.id.cl_change_pwd).setOnClickListener(v1 -> openChangePwd());
            v.findViewById(R.id.cl_logout).setOnClickListener(v1 -> presenter.logout());
            TextView cacheSize = v.findViewById(R.id.tv_cache_size);
            cacheSize.setText(UnitDownloader.computeCacheSize());
            // The clear-cache dialog receives the size TextView so it can update the shown size
            // itself.
            v.findViewById(R.id.cl_clear_cache).setOnClickListener(v1 -> ClearCacheDialog.Companion.show(this, cacheSize));
        });
    }

    private void openChangePwd() {
        changePwdDialog = CustomDialog.show(this, R.layout.dialog_change_pwd, (dialog, v) -> {
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dialog.doDismiss());
            EditText oldPwdEdit = v.findViewById(R.id.et_old);
            EditText newPwdEdit = v.findViewById(R.id.et_new_pwd);
            EditText newPwd2Edit = v.findViewById(R.id.et_new_pwd2);
            // These fields point into the newest password dialog, and showDialog writes validation
            // and server errors there.
            warningLayout = v.findViewById(R.id.ll_warning);
            errorDescView = v.findViewById(R.id.tv_error_desc);
            v.findViewById(R.id.tv_save).setOnClickListener(v1 -> {
                String oldPwd = oldPwdEdit.getText().toString().trim();
                String newPwd = newPwdEdit.getText().toString().trim();
                String newPwd2 = newPwd2Edit.getText().toString().trim();
                // Checks run in order (old password, both new fields, then equality), and only the
                // first failure is shown; the request is sent only when all pass.
                if (TextUtils.isEmpty(oldPwd)) {
                    showDialog("请输入旧密码", "");
                } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
                    showDialog("请输入新密码", "");
                } else if (!TextUtils.equals(newPwd, newPwd2)) {
                    showDialog("密码不一致", "");
                } else {
                    UpdateUserAccountPwd pwd = new UpdateUserAccountPwd();
                    pwd.setOldPwd(oldPwd);
                    pwd.setNewPwd(newPwd);
                    pwd.setComfirmPwd(newPwd2);
                    // showDialog calls hideLoading, and success reaches hideProgress, which hides
                    // loading too, so either way the wait indicator is closed.
                    showWaitDialog();
                    presenter.updatePassword(pwd);
                }
            });
        });
    }

    @Override
    public void onLogout() {
        // Logout is reachable only from the settings dialog, so settingsDialog has been assigned
        // before this runs.
        settingsDialog.doDismiss();
        // Stored user data is cleared before LoginActivity starts and this screen finishes.
        SessionManager.clearUserData(true);
        LoginActivity.start(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        // Re-reads the cached user from preferences rather than taking data from the event.
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatDuration(EventStatDuration duration) {
        presenter.reportStatDuration(duration);
    }

    @Override
    public void showUserBaseInfo(ReqUserBaseInfo info, int age) {
        // Overwrites the name shown from cache with the freshly loaded one.
        nameView.setText("" + info.getAcademicName());
    }

    @Override
    public void showEmuConfig(ResEmuConfig.Config info) {
        EmuResourceDownloader.start(this, info, new CourseDownloadDialog());
    }

    /**
     * Besides the star count, it stores personalIntegral for later lesson starts.
     */
    @Override
    public void showProfile(ResProfile.ProfileData userInfo) {
        personalIntegral = userInfo.getPersonalIntegral();
        starNumView.setText("" + userInfo.getTotalStarNums());
    }

    @Override
    public void onServerTime(ResServerTime.ServerTime info, int loadType, Object payload) {
        // Server-time answers for any other tag are ignored here.
        if (loadType == LOAD_OPEN_COURSE) {
            openCourse((UnitCourseListBean) payload);
        }
    }

    @Override
    public void bindCallback(KidsUiPresenter.HomePageData data) {
        // Replaces the whole list with the presenter's items.
        adapter.setList(data.getItems());
    }

    @Override
    public void showMessage(String title, String message) {
        // Title and message are joined as one toast, e.g. "A" and "B" show as "A(B)".
        showToast(title + "(" + message + ")");
    }

    @Override
    public void showDialog(String title, String message) {
        hideLoading();
        // Text goes into the password dialog's warning area; when that dialog was never opened,
        // nothing is shown.
        if (warningLayout != null && errorDescView != null) {
            warningLayout.setVisibility(View.VISIBLE);
            errorDescView.setText(title);
        }
    }

    @Override
    public void showToast(String title, String message) {
        showToast(title);
    }

    @Override
    public void showError(String title, String message) {
        showToast(title);
    }

    @Override
    public void hideProgress() {
        hideLoading();
        changePwdDialog.doDismiss();
        showToast("更新密码成功");
    }
}
