/*
 * Sets the contract for a presenter of a view of type V. The MVP hosts call attachView and
 * bindLifecycle, register the presenter as a lifecycle observer, and call detach when their screen
 * or view ends. The annotated methods are lifecycle callbacks; onLifecycleChanged is marked
 * ON_ANY, so it is called for every event in addition to the matching specific callback.
 */
package com.braravik.framework.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public interface IBasePresenter<V extends IBaseView> extends LifecycleObserver {

    void detach();

    void bindLifecycle(LifecycleOwner lifecycleOwner);

    void attachView(V view);

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);
}
