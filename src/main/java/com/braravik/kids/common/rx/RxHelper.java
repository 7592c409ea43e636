package com.braravik.kids.common.rx;

import O000000o.O000000o.O000O0OO;
import O000000o.O000000o.O000OO;
import O000000o.O000000o.O000OOOo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * 用于线程处理，生命周期处理
 *
 */

public class RxHelper {
	public static <T> O000OOOo<T, T> ioToMain() {
		return upstream -> applySchedulers(upstream);
	}

	/**
	 * Subscription work and downstream delivery each run on their own scheduler.
	 */
	private static O000OO applySchedulers(O000O0OO upstream) {
		return upstream
				.subscribeOn(O000000o.O000000o.O0000Oo0.O000000o_2.O00000Oo())
				.observeOn(
						O000000o.O000000o.O000000o.O00000Oo.O000000o_2.O000000o());
	}

	/**
	 * The subscription is disposed when the owner reaches ON_DESTROY.
	 */
	public static <T> AutoDisposeConverter<T> bindUntilDestroy(LifecycleOwner lifecycleOwner) {
		return com.uber.autodispose.AutoDispose
				.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(
						lifecycleOwner, Lifecycle.Event.ON_DESTROY));
	}
}
