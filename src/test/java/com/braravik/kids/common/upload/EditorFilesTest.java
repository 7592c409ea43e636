/*
 * Runs EmuResourceDownloader.start against the local KidsBackend and checks what follows: which
 * screen opens and with which preload extra, the toast, whether the progress dialog has closed,
 * the common_lib row, and the files unpacked under the cache. Each test sets the editor version
 * under key_hotfix_ver before starting, while setup fixes the common library version. Setup first
 * wipes the cache directory and the course table, so a file or row left by an earlier test cannot
 * satisfy an assertion here.
 */
package com.braravik.kids.common.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.common.CachePaths;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.db.DatabaseProvider;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.braravik.kids.view.WorksActivity;
import com.e.lib_base.util.FileUtils;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorFilesTest {

    private Activity home;
    private ResEmuConfig.Config config;

    @Before
    public void clean() {
        KidsBackend.start();
        KidsBackend.reset();
        FileUtils.deleteFile(CachePaths.cacheDir);
        DatabaseProvider.getDatabase().courseDao().deleteAll();
        // The library version the downloader fetches; 1.2.0 succeeds and is recorded as ext1 of
        // the common_lib row, while 9.9.9 in the last test fails.
        MmkvStore.INSTANCE.put("key_hotfix_common_lib_ver", "1.2.0");
        home = Robolectric.buildActivity(Activity.class).setup().get();
        config = new ResEmuConfig.Config();
        config.setEnablePreloadFlag(true);
    }

    @Test
    public void worksScreenOpensAfterTheEditorFilesArrive() {
        MmkvStore.INSTANCE.put("key_hotfix_ver", "2.0.1");
        EmuResourceDownloader.start(home, config, new CourseDownloadDialog());

        // The download finishes asynchronously, so the test loops until a start is queued; peek
        // leaves the intent in place for getNextStartedActivity to take.
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent works = shadowOf(home).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        assertTrue(works.getBooleanExtra("enablePreloadFlag", false));
        assertEquals("1.2.0", DatabaseProvider.getDatabase().courseDao().findByName("common_lib").ext1);
        // The screen opening does not prove both downloads are unpacked, so this waits again for
        // the editor script under its version folder and the library script in the module
        // directory.
        Looping.until(() -> new File(CachePaths.cacheDir + "/web_hotfix/2.0.1/main.js").exists()
                && new File(CachePaths.moduleDir, "lib.js").exists());
    }

    @Test
    public void noEditorVersionOnlyWarns() {
        MmkvStore.INSTANCE.remove("key_hotfix_ver");
        EmuResourceDownloader.start(home, config, new CourseDownloadDialog());
        // Checked straight after start with no looping, so the missing version must be caught
        // before any download begins.
        assertEquals(home.getString(R.string.sub_course_hotfix_bad), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void missingTemplateShowsItsErrorAndTheWorksScreenStaysShut() {
        MmkvStore.INSTANCE.put("key_hotfix_ver", "9.9.9");
        EmuResourceDownloader.start(home, config, new CourseDownloadDialog());
        // No template exists for this version on the backend, so the reported error carries the
        // 404 status.
        Looping.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLibraryThatFailsClosesTheDialogAndOpensTheEditorWithoutPreload() {
        MmkvStore.INSTANCE.put("key_hotfix_ver", "2.0.1");
        // A library version that fails: the editor still opens, but with preload off and no
        // common_lib row saved.
        MmkvStore.INSTANCE.put("key_hotfix_common_lib_ver", "9.9.9");
        EmuResourceDownloader.start(home, config, new CourseDownloadDialog());

        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra("enablePreloadFlag", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(DatabaseProvider.getDatabase().courseDao().findByName("common_lib"));
    }
}
