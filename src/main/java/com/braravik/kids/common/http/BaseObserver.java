/*
 * Adapts an RxJava request stream to two callbacks: onNext hands each item to onSuccess, and
 * onError sorts the throwable by type into a message and a code for onFailure. For certain server
 * codes it first posts a TokenInvalidEvent on the default EventBus. Every view call is
 * null-guarded.
 */
package com.braravik.kids.common.http;

import com.braravik.framework.mvp.IBaseView;
import com.braravik.kids.common.exception.ConnectionException;
import com.braravik.kids.common.exception.ResponseException;
import com.braravik.kids.common.exception.ServerException;
import com.braravik.kids.model.TokenInvalidEvent;

import logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    private IBaseView view;

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (view != null) {
            view.showLoading();
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) Logger.logThrowable(e);
        String errorMsg;
        // Stays empty in every branch except ServerException, so onFailure receives "" as the code
        // for network, timeout and unknown errors.
        String errorCode = "";
        if(e instanceof ResponseException){ //服务器异常
            if (view != null) {
                view.showEmpty();
            }
            errorMsg = "服务器繁忙...";
        }else if (e instanceof ConnectionException) {
            errorMsg = "token过期";
        }else if (e instanceof UnknownHostException) { //网络异常
            if (view != null) {
                view.showError();
            }
            errorMsg = "网络异常...";
        }else if (e instanceof SocketTimeoutException) {//链接超时
            if (view != null) {
                view.showError();
            }
            errorMsg = "链接超时";
        } else if (e instanceof ServerException) { //服务器请求异常
            ServerException exception = (ServerException) e;
            errorMsg = exception.getErrorMessage();
            errorCode = exception.getCode();

            //在线一致性检测
            if ("99".equals(errorCode) || "98".equals(errorCode) ||"97".equals(errorCode)
                    || errorCode.contains("无授权令牌") || errorCode.contains("非法令牌")
                    || errorCode.contains("令牌过期") ) { //挤掉
                // Fires when the code is 99, 98 or 97 or contains one of the three listed phrases;
                // for code "98" the event is posted and onFailure still gets the server message
                // with "98".
                EventBus.getDefault().post(new TokenInvalidEvent());
            }
        } else {
            // Also reached when e is null, since the logging step above skipped it.
            errorMsg = "未知错误";
        }

        onFailure(errorMsg, errorCode);
    }

    @Override
    public void onComplete() {
        //完成
        if (view != null) {
            view.showLoading();
        }

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String errorMsg, String errorCode);
}
