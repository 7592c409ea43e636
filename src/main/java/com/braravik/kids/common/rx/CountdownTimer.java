package com.braravik.kids.common.rx;

import O000000o.O000000o.O000O0OO;
import O000000o.O000000o.O000OOo0;
import O000000o.O000000o.O00000Oo.O00000o0_2;
import O000000o.O000000o.O000000o.O00000Oo.O000000o_2;

import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * 计时器
 *
 */

public class CountdownTimer {
    private O00000o0_2 disposable;

    /**
     * mill counts ticks, one per second: 3 gives ticks 0, 1 and 2, then onFinish about three
     * seconds after start.
     */
    public void start(final int mill, final TimerCallback callback) {
        // Stops any earlier countdown so at most one is running per instance.
        cancel();
        O000O0OO.interval(1, 1, TimeUnit.SECONDS).take(mill)
            .observeOn(O000000o_2.O000000o() ).subscribe(
                    new O000OOo0<Long>() {
                    @Override
                    public void onSubscribe(O00000o0_2 d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        O00000o0.O000000o.O000000o_2.O00000o("RxUtils", "->> onNext: " + value);
                        if (callback != null) {
                            // The tick index counting up from 0 is passed, not the time left.
                            callback.onTick(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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

    /**
     * After disposal neither onTick nor onFinish is called again.
     */
    public void cancel() {
        if (disposable != null)
            disposable.dispose();
    }

    public interface TimerCallback {
        void onTick(Long ms);

        void onFinish();
    }
}
