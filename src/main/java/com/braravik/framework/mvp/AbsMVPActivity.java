/*
 * Adds an MVP presenter to BaseActivity. After the base set-up, createPresenter is called. A
 * non-null presenter receives this activity as its view, is bound to it as lifecycle owner and is
 * registered as a lifecycle observer. The presenter is detached in onDestroy. The IBaseView state
 * calls forward to the base class state methods.
 */
package com.braravik.framework.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.braravik.framework.base.BaseActivity;

public abstract class AbsMVPActivity<P extends IBasePresenter> extends BaseActivity implements IBaseView {

    /**
     * Null before onCreate, or when createPresenter returned null.
     */
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the layout and the state view exist before the presenter can call back
        // into this view.
        super.onCreate(savedInstanceState);

        presenter = createPresenter();

        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
            getLifecycle().addObserver(presenter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same null check as in onCreate, so a screen without a presenter is never detached.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    protected void handleIntent(Intent intent) {
    }

    protected void restoreBundle(Bundle bundle) {
    }

    /**
     * May return null, and then nothing is attached, observed or detached.
     */
    protected abstract P createPresenter();

    @Override
    public void showError() {
        showErrorState();
    }

    @Override
    public void showEmpty() {
        showEmptyState();
    }

    @Override
    public void showLoading() {
        showLoadingState();
    }
}
