/*
 * Opens PersonalProfileActivity for a signed-in user through UserSession.open and checks what it
 * shows from the backend's profile: level, the two course percentages, study days, task and works
 * counts, and medals. showProfile is also fed hand-made data to check rounding and counts that are
 * not whole numbers. Each test first waits for the asynchronous load, so that the backend's answer
 * cannot arrive later and replace the hand-made data. One test draws the progress bar with native
 * graphics to check its cover.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.ResProfile;
import com.google.gson.Gson;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalProfileActivityTest {

    private PersonalProfileActivity screen;

    @Before
    public void open() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1001);
        screen = UserSession.open(PersonalProfileActivity.class, PersonalProfileActivity::start);
    }

    private String text(int id) {
        // The cast fails if the id does not name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCourseProgressTheCountsAndTheMedals() {
        RecyclerView medals = screen.findViewById(R.id.rvProfileMedal);
        // Both the five medals and the study days must be in place before anything is read. The
        // loading dialog is closed by then.
        Looping.until(() -> medals.getAdapter().getItemCount() == 5 && " 2天 ".equals(text(R.id.st_study)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" L0 ", text(R.id.tv_course_name));
        assertEquals("33%", text(R.id.st_base_percent));
        assertEquals("0%", text(R.id.st_improve_percent));
        assertEquals(" 1个 ", text(R.id.st_task));
        assertEquals(" 1个 ", text(R.id.st_works));
    }

    @Test
    public void percentIsTheRoundedShareAndCountsThatAreNoWholeNumbersLeaveTheBar() {
        Looping.until(() -> " 2天 ".equals(text(R.id.st_study)));
        // Two of three lessons gives 66.7, which rounds to 67%. An empty finish count with a total
        // of 0 gives 0%, with no division by zero.
        screen.showProfile(new Gson().fromJson("{sailingLessonFinishNums:'2',sailingLessonTotalNums:'3',"
                + "annualPackageCourseFinishNums:'',annualPackageCourseTotalNums:'0'}", ResProfile.ProfileData.class));
        assertEquals("67%", text(R.id.st_base_percent));
        assertEquals("0%", text(R.id.st_improve_percent));
        // Because 1.5 is not a whole number, the base percentage keeps its earlier 67%. One of
        // eight is 12.5, which rounds up to 13%.
        screen.showProfile(new Gson().fromJson("{sailingLessonFinishNums:'1.5',sailingLessonTotalNums:'3',"
                + "annualPackageCourseFinishNums:'1',annualPackageCourseTotalNums:'8'}", ResProfile.ProfileData.class));
        assertEquals("67%", text(R.id.st_base_percent));
        assertEquals("13%", text(R.id.st_improve_percent));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBarShowsTheProgressThatCameBeforeItsFirstDraw() {
        // 33% is set before the bar's first draw, which is the case this test covers.
        Looping.until(() -> "33%".equals(text(R.id.st_base_percent)));
        View bar = screen.findViewById(R.id.rrProgressBar);
        // Native graphics mode is what makes the drawn pixels real, so their alpha can be read.
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        // The cover leaves the first third of the bar open and covers the rest.
        assertEquals(0, Color.alpha(shot.getPixel(bar.getWidth() * 3 / 10, bar.getHeight() / 2)));
        assertEquals(255, Color.alpha(shot.getPixel(bar.getWidth() * 6 / 10, bar.getHeight() / 2)));
    }
}
