/*
 * Opens the login screen against the local backend and waits until SessionManager holds the course
 * map version served from the config host, then confirms that the config file was the one
 * requested.
 */
package com.braravik.kids.mvp;

import static org.junit.Assert.assertTrue;

import com.braravik.kids.Looping;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.view.LoginActivity;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
    }

    @Test
    public void loginScreenStoresTheCourseMapVersionFromTheConfigHost() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Looping.until(() -> "20240601".equals(SessionManager.getMpaVersion()));
        assertTrue(KidsBackend.requests().contains("GET /s/config/courseMapVer.json"));
        // Destroyed at the end so the login activity does not outlive the test.
        login.destroy();
    }
}
