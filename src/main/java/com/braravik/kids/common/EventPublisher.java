/*
 * Uploads three kinds of statistics events through the event service inherited from
 * ApiServiceImpl, fire-and-forget. Only one shared instance exists. Each post method ignores null,
 * subscribes the upload on the RxJava io scheduler and attaches a success consumer and an error
 * consumer. Successful responses are always dropped, and only failed app events are logged.
 * Callers get no result back, and nothing here retries a failed upload.
 */
package com.braravik.kids.common;

import io.reactivex.functions.Consumer;

import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.HmEvent;
import com.braravik.kids.bean.KidsEvent;
import com.braravik.kids.mvp.ApiServiceImpl;

import logger.Logger;

public class EventPublisher extends ApiServiceImpl {
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static EventPublisher instance = new EventPublisher();
    }

    /**
     * Private, so getInstance is the only way to get the publisher.
     */
    private EventPublisher() {
    }

    public static EventPublisher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Subscription happens on an io thread and there is no observeOn, so both consumers run off
     * the main thread and must not touch views.
     */
    public void postAppEvent(AppEvent appEvent) {
        if (appEvent == null) {
            return;
        }
        getEventService().uploadAppEvent(appEvent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        new Consumer<EmptyResponse>() {
                            @Override
                            public void accept(EmptyResponse response) throws Exception {
                                onAppSuccess(response);
                            }

                            public void onAppSuccess(EmptyResponse response) throws Exception {
                                // do nothing
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onAppError(throwable);
                            }

                            // Logs the failure at error level; the event itself is neither kept
                            // nor sent again.
                            public void onAppError(Throwable throwable) throws Exception {
                                Logger.error("<-----统计上传失败<----- " + throwable);
                            }
                        }
                );
    }

    /**
     * Same pipeline as postAppEvent, but the response goes to handleHmResponse and errors are
     * dropped without logging.
     */
    public void postHmEvent(HmEvent hmEvent) {
        if (hmEvent == null) {
            return;
        }
        getEventService().uploadHmEvent(hmEvent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<EmptyResponse>() {
                            @Override
                            public void accept(EmptyResponse response) throws Exception {
                                handleHmResponse(response);
                            }
                        },
                        new Consumer<Throwable>() {
                            // Supplying an error consumer, even an empty one, keeps RxJava from
                            // sending the failure to its global error handler as
                            // OnErrorNotImplementedException.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onHmError(throwable);
                            }

                            public void onHmError(Throwable throwable) throws Exception {
                                // do nothing
                            }
                        }
                );
    }

    /**
     * Same pipeline again for kids events: success goes to handleResponse, and failures are
     * discarded.
     */
    public void postKidsEvent(KidsEvent kidsEvent) {
        if (kidsEvent == null) {
            return;
        }
        getEventService().uploadKidsEvent(kidsEvent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<EmptyResponse>() {
                            @Override
                            public void accept(EmptyResponse response) throws Exception {
                                handleResponse(response);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onKidsError(throwable);
                            }

                            public void onKidsError(Throwable throwable) throws Exception {
                                // do nothing
                            }
                        }
                );
    }


    /**
     * Empty success hook; nothing in the response is read.
     */
    private static void handleResponse(EmptyResponse response) throws Exception {
        // do nothing
    }

    private static void handleHmResponse(EmptyResponse response) throws Exception {
        // do nothing
    }
}
