/*
 * Test helpers for the user screens. signIn logs in through LoginPresenterImpl and stores the user
 * id, token and user JSON under the keys the screens read. open and started run a screen's static
 * start method from a throwaway activity and build the screen from the intent it fired. withText
 * finds a view by its visible text.
 */
package com.braravik.kids.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravik.kids.bean.LoginBean;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.biz.impl.LoginPresenterImpl;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.google.gson.GsonBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Test helper of the user screens: a session stored as LoginActivity stores it, and a screen opened by its start method. */
public final class UserSession {

    /**
     * Blocks until the login returns, then stores the session; the returned info lets a test
     * compare server fields.
     */
    public static UserLoginInfo.ReturnObjectBean signIn(String loginId, String pwd, int userId) {
        LoginBean bean = new LoginBean();
        bean.setLoginId(loginId);
        bean.setPassword(pwd);
        bean.setUserId(userId);
        // blockingFirst waits on the test thread for the first emission and rethrows an error; a
        // missing return object makes getToken below throw.
        UserLoginInfo.ReturnObjectBean info = new LoginPresenterImpl().login(bean).blockingFirst().getReturnObject();
        // The user id is stored as a string. serializeNulls writes null fields as explicit nulls,
        // so the stored JSON lists every field of the bean.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("app_user", "" + userId)
                .put("app_token", info.getToken())
                .put("app_user_info", new GsonBuilder().serializeNulls().create().toJson(info));
        return info;
    }

    /** Calls the screen's start method from a screen in front and builds the activity from the intent it started. */
    public static <T extends Activity> T open(Class<T> screen, Consumer<Context> start) {
        // setup runs the activity through create, start and resume, so its views are ready when it
        // is returned.
        return Robolectric.buildActivity(screen, started(start)).setup().get();
    }

    /**
     * The start method must call startActivity on the given context; if it starts nothing,
     * getNextStartedActivity returns null.
     */
    public static Intent started(Consumer<Context> start) {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(front);
        return shadowOf(front).getNextStartedActivity();
    }

    public static View withText(View root, String text) {
        // Depth-first search in child order that returns the first TextView whose text has the
        // same characters; contentEquals compares the CharSequence, so styled text still matches.
        // It returns null when no view matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private UserSession() {
    }
}
