package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.widget.HmSampleVideo;

import kidsbackend.KidsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two-page harness that nothing starts: the course page (its fixed course) and the interactive page. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void pagerShowsTheCoursePageThenTheInteractivePage() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1002);
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof CourseActivity);
        assertTrue(screen.findViewById(R.id.video_player) instanceof HmSampleVideo);
        // its fixed course (1071 / 1849588) is no course of the stand-in's students: the page shows the answer
        Looping.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(KidsBackend.requests().stream().anyMatch(r -> r.contains("querySubCourseTeachPlatFormInfoNew")));
        screen.showInteractiveTab();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.getSupportFragmentManager().getFragments().get(1) instanceof InteractiveFragment);
    }
}
