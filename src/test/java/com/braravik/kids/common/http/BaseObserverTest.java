/*
 * Tests how BaseObserver turns errors into a message and a code for onFailure, and how an expired
 * token ends a session. The anonymous observer stores its last failure in failure. The test
 * registers itself on the default EventBus and counts TokenInvalidEvent posts in tokenInvalid.
 * JUnit creates a new instance per test, so both fields start fresh each time.
 */
package com.braravik.kids.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braravik.kids.Looping;
import com.braravik.kids.common.exception.ConnectionException;
import com.braravik.kids.common.exception.ResponseException;
import com.braravik.kids.common.exception.ServerException;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;
import com.braravik.kids.model.TokenInvalidEvent;
import com.braravik.kids.mvp.ApiServiceImpl;
import com.braravik.kids.view.LoginActivity;
import com.braravik.kids.view.SplashActivity;
import com.daltavio.easysp.SharedPreferencesUtils;

import kidsbackend.KidsBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private String failure;
    private int tokenInvalid;

    private final BaseObserver<Object> observer = new BaseObserver<Object>() {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailure(String errorMsg, String errorCode) {
            // Joins the message and the code with a bar, so an error with no code leaves a
            // trailing bar.
            failure = errorMsg + "|" + errorCode;
        }
    };

    @Subscribe
    public void onTokenInvalid(TokenInvalidEvent event) {
        tokenInvalid++;
    }

    private String failureOf(Throwable e) {
        // onError is called directly and synchronously, so failure holds this error's result when
        // the call returns.
        observer.onError(e);
        return failure;
    }

    @Test
    public void errorsMapToAMessageAndCodeAndExpiryCodesPostTokenInvalid() {
        // Registration has to come before the ServerException cases so that their posts are
        // counted. The test unregisters at the end because the default bus is shared by the whole
        // process.
        EventBus.getDefault().register(this);
        assertEquals("服务器繁忙...|", failureOf(new ResponseException()));
        assertEquals("token过期|", failureOf(new ConnectionException()));
        assertEquals("网络异常...|", failureOf(new UnknownHostException()));
        assertEquals("链接超时|", failureOf(new SocketTimeoutException()));
        assertEquals("未知错误|", failureOf(new IllegalStateException()));
        // Code 1002 posts nothing and leaves the count at 0, while code 98 posts one
        // TokenInvalidEvent and raises it to 1.
        assertEquals("密码错误|1002|0", failureOf(new ServerException("1002", "密码错误", "")) + "|" + tokenInvalid);
        assertEquals("令牌过期|98|1", failureOf(new ServerException("98", "令牌过期", "")) + "|" + tokenInvalid);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void expiredTokenOnAnyScreenGoesBackToTheLoginScreenAndClearsTheSession() {
        KidsBackend.start();
        KidsBackend.reset();
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        // Stores a token the backend issued for user 1003, then expires it, so the profile request
        // comes back with the expiry code.
        sp.put("app_token", KidsBackend.issueToken(1003));
        KidsBackend.expireTokens();
        // The next started activity is read from this screen, so it must be set up before the
        // request fails.
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();

        new ApiServiceImpl().getKidsService().queryPersonalProfile()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .subscribe(observer);
        // The request runs on the io scheduler and reports on the main looper, so the test polls
        // until onFailure has run.
        Looping.until(() -> failure != null);
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen starts as a new task that clears the old one, so no earlier screen
        // stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The session token is cleared to an empty string.
        assertTrue(sp.getString("app_token").isEmpty());
        // The server's own message arrives here together with code 98.
        assertEquals("令牌过期，请重新登录|98", failure);
    }
}
