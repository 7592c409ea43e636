/*
 * Adds an MVP presenter to BaseCompatFragment, tied to the fragment's view. Each onViewCreated
 * creates a new presenter, attaches this fragment as its view, binds it to the fragment and
 * registers it on the fragment's lifecycle. onDestroyView detaches it. The IBaseView state calls
 * forward to the base state methods.
 */
package com.braravik.framework.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braravik.framework.base.BaseCompatFragment;

public abstract class AbsMVPCompatFragment<P extends IBasePresenter> extends BaseCompatFragment implements IBaseView {

    protected P presenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs first so the state view is added before the presenter is attached.
        super.onViewCreated(view, savedInstanceState);

        presenter = createPresenter();

        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
            // Registers on the fragment's own lifecycle, not the view lifecycle owner.
            getLifecycle().addObserver(presenter);
        }

    }

    @Override
    public void onDestroyView() {
        // Detach pairs with the attach in onViewCreated, so it happens once per created view.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    protected void restoreBundle(Bundle bundle) {
    }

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
