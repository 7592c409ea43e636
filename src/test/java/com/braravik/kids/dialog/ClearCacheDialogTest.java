/*
 * Seeds a 2048-byte course page under the cache and a course row pointing at its folder, opens the
 * clear-cache dialog with a size label, and taps clear. The checks cover everything that click
 * must do: delete the files and the rows, refresh the label, dismiss the dialog, show the success
 * toast and report an event to the backend.
 */
package com.braravik.kids.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.common.CachePaths;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.braravik.kids.common.upload.UnitDownloader;
import com.braravik.kids.view.UserSession;

import kidsbackend.KidsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheDialogTest {

    @Test
    public void clearDeletesTheCourseFilesAndRowsShowsTheNewSizeAndReportsIt() throws Exception {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1001);
        File page = new File(CachePaths.cacheDir, "L0/101/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), new byte[2048]);
        CourseTab row = new CourseTab();
        row.courseName = "101";
        // The row points at the page's folder, and both the file and the row must be gone after
        // the click.
        row.courseDir = page.getParent();
        DatabaseProvider.getDatabase().courseDao().insert(row);

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        TextView size = new TextView(settings);
        ClearCacheDialog.Companion.show(settings, size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_clear_cache).performClick();

        assertFalse(page.exists());
        assertTrue(DatabaseProvider.getDatabase().courseDao().getAll().isEmpty());
        // Compared with a fresh computeCacheSize rather than a fixed string, so the label must
        // have been recomputed after the deletion.
        assertEquals(UnitDownloader.computeCacheSize(), size.getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(settings.getString(R.string.settings_clear_cache_succeed), ShadowToast.getTextOfLatestToast());
        // The report reaches the backend asynchronously; the match looks for the quoted event id
        // anywhere in the serialized body.
        Looping.until(() -> KidsBackend.events().stream().anyMatch(e -> e.getAsJsonObject("body").toString().contains("\"10221\"")));
    }
}
