/*
 * Supplies reusable parts for Observable chains. ioToMain moves subscription work to the IO
 * scheduler and delivery to the Android main thread. bindUntilDestroy returns an AutoDispose
 * converter, used through Observable.as, that disposes the subscription when the lifecycle owner
 * reaches ON_DESTROY.
 */
package com.braravik.kids.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * 用于线程处理，生命周期处理
 *
 */

public class RxHelper {
	public static <T> ObservableTransformer<T, T> ioToMain() {
		return upstream -> applySchedulers(upstream);
	}

	private static ObservableSource applySchedulers(Observable upstream) {
		return upstream
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(
						io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	public static <T> AutoDisposeConverter<T> bindUntilDestroy(LifecycleOwner lifecycleOwner) {
		return com.uber.autodispose.AutoDispose
				.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(
						lifecycleOwner, Lifecycle.Event.ON_DESTROY));
	}
}
