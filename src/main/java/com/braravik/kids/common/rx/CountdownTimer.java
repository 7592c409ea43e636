/*
 * Runs a sequence of one-second ticks with an RxJava interval and delivers each tick, then
 * completion, to a TimerCallback on the Android main thread. The one disposable field lets start
 * stop any earlier run and lets cancel stop the current one.
 */
package com.braravik.kids.common.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * 计时器
 *
 */

public class CountdownTimer {
    /**
     * Assigned in onSubscribe and never cleared, so cancel can be called more than once.
     */
    private Disposable disposable;

    /**
     * ticks counts the ticks, one per second: 3 gives ticks 0, 1 and 2, then onFinish about three
     * seconds after start.
     */
    public void start(final int ticks, final TimerCallback callback) {
        // Stops any earlier run first, so only one countdown delivers callbacks at a time.
        cancel();
        // The first tick comes after one second. take(ticks) ends the stream after that many
        // ticks; 0 completes at once and a negative count makes take throw.
        Observable.interval(1, 1, TimeUnit.SECONDS).take(ticks)
            .observeOn(AndroidSchedulers.mainThread() ).subscribe(
                    new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        logger.Logger.warn("RxUtils", "->> onNext: " + value);
                        if (callback != null) {
                            callback.onTick(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only printed; onFinish is not called in that case.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("RxUtils", "->> onComplete: ");
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    public void cancel() {
        if (disposable != null)
            disposable.dispose();
    }

    public interface TimerCallback {
        void onTick(Long tick);

        void onFinish();
    }
}
