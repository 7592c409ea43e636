/*
 * Base presenter that subclasses extend: attachView stores the view and builds the model from the
 * createModel hook, bindLifecycle stores the owner that autoDisposeConverter later uses, and the
 * lifecycle callbacks are empty so subclasses override only what they need.
 */
package com.braravik.kids.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.common.rx.RxHelper;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Presenter基类：attachView时建model，请求随页面销毁而结束
 */
public class BasePresenterImpl implements IBasePresenter {

    /**
     * Null unless a subclass overrides createModel; it is rebuilt on every attachView.
     */
    protected IMvpMarker model;
    private IBaseView view;
    private LifecycleOwner lifecycleOwner;

    protected IMvpMarker createModel() {
        return null;
    }

    @Override
    public void attachView(IBaseView view) {
        this.view = view;
        model = createModel();
    }

    @Override
    public void detach() {
        // Only the view is dropped; the model and the lifecycle owner stay set.
        view = null;
    }

    @Override
    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public IBaseView getView() {
        return view;
    }

    protected <T> AutoDisposeConverter<T> autoDisposeConverter() {
        // Passes whatever owner bindLifecycle last stored, or null if it was never called, so
        // bindLifecycle must come before any subscription that uses this converter.
        return RxHelper.bindUntilDestroy(lifecycleOwner);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }
}
