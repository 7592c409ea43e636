/*
 * Clicks through the download screen's buttons in order: download and unpack a course zip, delete
 * it, download and delete a module library, then select and delete all course rows. Each step
 * checks files under the screen's storageDir or the course table, so later steps rely on earlier
 * ones having cleaned up.
 */
package com.braravik.kids.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TestDownloadActivityTest {

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
    }

    @Test
    public void buttonsDownloadUnzipDeleteAndDumpTheTable() {
        TestDownloadActivity screen = Robolectric.buildActivity(TestDownloadActivity.class).setup().get();
        File kids = new File(screen.storageDir);

        screen.findViewById(R.id.btn_download_zip).performClick();
        // Completion is reported as the toast "complete 2"; the unpacked page and the full
        // progress bar are checked only after it appears.
        Looping.until(() -> "complete 2".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(kids, "orchardWizard/bi3/index.html").exists());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.numBar)).getProgress());
        screen.findViewById(R.id.btn_delete_zip).performClick();
        assertFalse(new File(kids, "orchardWizard.zip").exists() || new File(kids, "orchardWizard").exists());

        screen.findViewById(R.id.btn_download_lib).performClick();
        // The library unpacks into a folder nested under another of the same name.
        Looping.until(() -> new File(kids, "moduleLibRelease/moduleLibRelease/lib.js").exists());
        screen.findViewById(R.id.btn_delete_lib).performClick();
        assertFalse(new File(kids, "moduleLibRelease").exists());
        assertEquals("true", ShadowToast.getTextOfLatestToast());

        CourseTab row = new CourseTab();
        row.courseName = "101_video";
        DatabaseProvider.getDatabase().courseDao().insert(row);
        // The inserted row goes only if select-all marks every row before delete-all runs.
        screen.findViewById(R.id.btn_select_all).performClick();
        screen.findViewById(R.id.btn_delete_all).performClick();
        assertTrue(DatabaseProvider.getDatabase().courseDao().getAll().isEmpty());
    }
}
