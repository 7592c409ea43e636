/*
 * A base activity that adds view binding, EventBus handling of expired logins, state layouts, a
 * fixed font scale and toast helpers on top of AbsMVPActivity. onCreate runs in a set order: it
 * applies the optional cutout mode, registers with EventBus, records the bundle, activity and tag,
 * looks up ll_main, creates the binding, then calls initViews and handleIntent. Because of that
 * order, getBinding already returns the binding inside initViews. When a TokenInvalidEvent
 * arrives, the session is cleared and LoginActivity is started in a new, cleared task, unless it
 * is already at the top.
 */
package com.braravik.kids.mvp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.braravik.framework.mvp.AbsMVPActivity;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.model.TokenInvalidEvent;
import com.braravik.kids.view.LoginActivity;
import com.kongzue.dialog.v2.WaitDialog;
import com.ns.yc.ycstatelib.StateLayoutManager;

import java.util.List;

import logger.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//泛型<VB : ViewBinding 为关键
public abstract class BaseBindingActivityImpl<VB extends ViewBinding, P extends IBasePresenter> extends AbsMVPActivity<P> {

    protected Bundle savedState;
    protected Activity activity;
    protected String tag;
    private VB viewBinding; // 使用VB类型而不是ViewBinding
    /**
     * Set to true once a TokenInvalidEvent arrives; nothing here resets it.
     */
    protected boolean tokenInvalid = false;
    /**
     * Used only by finishDelayed; it stays null when the current content has no ll_main view.
     */
    private View rootView;

    public abstract int getLayoutId();

    /**
     * 子类实现此方法绑定binding
     */
    public abstract VB createBinding();

    /**
     * Subclasses return false to skip registration. onDestroy only unregisters if registration
     * actually happened.
     */
    protected boolean isEventBusEnabled() {
        return true;
    }


    /**
     * When a subclass returns true on API 28 or later, the window lays out into the short-edge
     * display cutout.
     */
    protected boolean isCutoutEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isCutoutEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The isRegistered check prevents a second registration of the same instance with
        // EventBus.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        savedState = savedInstanceState;
        activity = this;
        tag = getClass().getSimpleName();
        Logger.info(tag, "onCreate: ->>>");

        rootView = findViewById(R.id.ll_main);
        // 创建binding实例
        viewBinding = createBinding();
        initViews();
        // 初始化Intent参数
        handleIntent(getIntent());

    }

    /**
     * Posts finish on rootView 300 ms later. If rootView is null, the activity is not finished.
     */
    protected void finishDelayed() {
        if (rootView != null) {
            rootView.postDelayed(this::finish, 300);
        }
    }

    protected int getErrorLayoutId() {
        return R.layout.activity_error;
    }

    protected int getEmptyLayoutId() {
        return R.layout.activity_emptydata;
    }

    protected int getLoadingLayoutId() {
        return R.layout.activity_loading;
    }

    protected int getNetworkErrorLayoutId() {
        return R.layout.activity_networkerror;
    }

    /**
     * The content comes from getLayoutId, and each state layout comes from an overridable getter.
     * Retry reruns initData, and the network action reruns initView. The content state is shown
     * before the manager is returned.
     */
    @Override
    protected StateLayoutManager createStateHelper() {
        stateLayout = StateLayoutManager.newBuilder(this)
                .contentView(getLayoutId())
                .emptyDataView(getEmptyLayoutId())
                .errorView(getErrorLayoutId())
                .loadingView(getLoadingLayoutId())
                .netWorkErrorView(getNetworkErrorLayoutId())
                .onRetryListener(() -> initData())
                .onNetworkListener(() -> initView())
                .build();
        stateLayout.showContent();
        return stateLayout;
    }

    protected abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy: ->>>");
        // Unregistering here balances the registration in onCreate, so no events reach the
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (viewBinding != null) {
            viewBinding = null;
        }
    }

    /**
     * Null or empty content produces no toast; instead a stack trace is logged so the caller can
     * be found.
     */
    @Override
    public void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            String message = Log.getStackTraceString(new Throwable());
            Log.e("->>", message);
            return;
        }
        Toast.makeText(this, "" + content, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showToast(int contentId) {
        Toast.makeText(this, "" + getString(contentId), Toast.LENGTH_SHORT).show();

    }

    public void showLongToast(String content) {
        Toast.makeText(this, "" + content, Toast.LENGTH_LONG).show();
    }


    /**
     * Calling getResources triggers its font-scale reset whenever the new configuration carries a
     * non-default scale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置更改时的处理
        if (newConfig.fontScale != 1) { // 非默认值
            getResources();
        }
    }

    /**
     * Whenever the configuration's fontScale is not 1, setToDefaults resets every field of a fresh
     * Configuration and updateConfiguration applies it. With a system scale of 1.3, text is
     * therefore laid out as at 1.0.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //Changing fontScale back to 1, as the system provides scaled resources
        //这里禁止系统设置里面的字体大小,文字不受影响
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(tag, "onStop: ->>>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "onResume: ->>>");

    }

    /**
     * Runs on the main thread. The session is cleared even when no redirect follows. The check
     * matches the full LoginActivity class name inside the top component's string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(TokenInvalidEvent event) {
        tokenInvalid = true;
        SessionManager.clearUserData(true);
        String topActivityName = getTopActivityName(this);
        if (topActivityName != null && topActivityName.contains("com.braravik.kids.view.LoginActivity")) {
            Logger.error(tag, "当前页面已经是登录页");
            return;
        }
        Logger.error(tag, "当前LoginActiity是否栈顶：false-----：跳转到登录页面");

        showLongToast("登录失效，请重新登录");
        Intent intent = new Intent(BaseBindingActivityImpl.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to the expired screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // 获取栈顶活动名称的方法
    private String getTopActivityName(Context context) {
        // 获取活动管理器
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取最近的任务列表
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        // Only the single most recent task is requested, and the result is the string form of its
        // top component, which contains the package and class name.
        if (taskList != null && !taskList.isEmpty()) {
            // 返回最近的任务列表的第一个元素，即栈顶的活动名称
            return taskList.get(0).topActivity.toString();
        }
        // A null result means the caller skips the login check and always redirects.
        return null;
    }

    /**
     * Nothing in this class dismisses the WaitDialog; that is left to the caller.
     */
    public void showWaitDialog() {
        WaitDialog.show(this, "请稍候...");
    }

    /**
     * 获取ViewBinding实例
     *
     * @return viewBinding
     */
    public VB getBinding() {
        // Null before onCreate has created the binding and after onDestroy.
        return viewBinding;
    }

}
