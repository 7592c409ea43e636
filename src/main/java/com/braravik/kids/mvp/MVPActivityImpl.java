/*
 * Adapts BaseBindingActivityImpl for screens without ViewBinding: createBinding binds ButterKnife
 * views and returns null, and createPresenter returns null unless a subclass overrides it. The
 * remaining helpers forward to Activity methods, showToast and WaitDialog.
 */
package com.braravik.kids.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.braravik.framework.mvp.IBasePresenter;
import com.kongzue.dialog.v2.WaitDialog;

import butterknife.ButterKnife;

/**
 * 不用ViewBinding的页面基类：布局由getLayoutId给出，presenter由createPresenter创建
 */
public abstract class MVPActivityImpl<P extends IBasePresenter> extends BaseBindingActivityImpl<ViewBinding, P> {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set for anything the base onCreate
        // calls.
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewBinding createBinding() {
        ButterKnife.bind(this);
        return null;
    }

    @Override
    protected P createPresenter() {
        return null;
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected String getStringRes(int resId) {
        return getString(resId);
    }

    protected void showMessage(String message) {
        showToast(message);
    }

    public void hideLoading() {
        WaitDialog.dismiss();
    }

    /**
     * True only while the activity is neither finishing nor destroyed.
     */
    protected boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
