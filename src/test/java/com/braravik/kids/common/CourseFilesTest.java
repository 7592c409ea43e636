/*
 * Robolectric tests of course downloading against KidsBackend. Each test starts from an empty
 * cache directory, an empty course table and a common library version of 1.2.0. It builds a
 * home-list course card from the seed in stubs/server/data/courses.json and drives UnitDownloader
 * and CommonLibLoader as the home screen does. The tests check the dialog texts, stored CourseDao
 * rows, unpacked files, local URL resolution, cache size, failure handling, the four-video-course
 * limit, and ZipExtractor's path and file-handle behaviour.
 */
package com.braravik.kids.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.DownloadTaskBean;
import com.braravik.kids.bean.ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.web.Msg117;
import com.braravik.kids.common.db.CourseDao;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.braravik.kids.common.upload.UnitDownloader;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.e.lib_base.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CourseFilesTest {

    private CourseDao dao;

    @Before
    public void clean() {
        KidsBackend.start();
        // The backend is started before it is reset, so recorded requests such as the four zip
        // requests counted below start from zero.
        KidsBackend.reset();
        // Deleting the cache first keeps files left by an earlier test from satisfying this test's
        // exists checks.
        FileUtils.deleteFile(CachePaths.cacheDir);
        dao = DatabaseProvider.getDatabase().courseDao();
        dao.deleteAll();
        // The common library task takes its version from this key, as the 1.2.1 case further down
        // shows, so every test expects 1.2.0 unless it changes the key.
        MmkvStore.INSTANCE.put("key_hotfix_common_lib_ver", "1.2.0");
    }

    /** A course card of the home list, as the stand-in's course list gives it. */
    private static UnitCourseListBean unit(int teachPlatformId) throws IOException {
        // Reads the seed file relative to the working directory, so the tests must run from the
        // module root.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data/courses.json")), "UTF-8");
        // The first teach platform with the given id is used, and an unknown id throws instead of
        // returning null.
        for (JsonElement tp : JsonParser.parseString(seed).getAsJsonObject().getAsJsonArray("teachPlatforms")) {
            if (tp.getAsJsonObject().get("teachPlatformId").getAsInt() == teachPlatformId) {
                return new Gson().fromJson(tp, UnitCourseListBean.class);
            }
        }
        throw new IllegalArgumentException("no teach platform " + teachPlatformId);
    }

    /** What the home screen does on a course not yet on the device; returns the dialog. */
    private static CourseDownloadDialog download(Activity home, UnitCourseListBean unit, AtomicReference<UnitCourseListBean> done) {
        CourseDownloadDialog dialog = new CourseDownloadDialog();
        dialog.show(home);
        // Passes the dialog that reports progress and done::set as the completion callback, so
        // done stays null until the whole unit has finished.
        UnitDownloader.startDownload(home, false, unit, CommonLibLoader.buildPreloadTasks(unit), 1, dialog, done::set);
        return dialog;
    }

    private static File cached(String path) {
        // Joins the relative path onto cacheDir with a plain slash.
        return new File(CachePaths.cacheDir + "/" + path);
    }

    @Test
    public void courseDownloadShowsItsDialogStoresRowsAndTheLessonPlaysLocalFiles() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UnitCourseListBean unit = unit(101);
        CourseDownloadDialog dialog = new CourseDownloadDialog();
        dialog.show(home);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_title);
        TextView speed = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_speed);
        TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_percent);
        // Waits until the dialog's loading title appears, before any download has started.
        Looping.until(() -> title.getText().toString().startsWith("努力加载课件中."));

        AtomicReference<UnitCourseListBean> done = new AtomicReference<>();
        UnitDownloader.startDownload(home, false, unit, CommonLibLoader.buildPreloadTasks(unit), 1, dialog, done::set);
        Looping.until(() -> done.get() != null);
        assertEquals("100.00%", percent.getText().toString());
        // The speed text is a number, then an optional k, K or M, then B/s, for example 12.5 KB/s.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches("[0-9.,]+ [kKM]?B/s"));
        // On completion the dialog closes itself and the completion toast is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.sub_course_download_completed), ShadowToast.getTextOfLatestToast());

        // The common_lib row keeps its version in ext1. Course rows keep their version in ver and
        // their folder, relative to the cache, in courseDir.
        assertEquals("1.2.0", dao.findByName("common_lib").ext1);
        assertEquals("1.0.0", dao.findByName("101_interactive").ver);
        assertEquals("101/video", dao.findByName("101_video").courseDir);
        // Unpacking may finish after the completion callback, so the extracted page and the common
        // library's lib.js under moduleDir are polled for.
        Looping.until(() -> cached("101/course101/course101/index.html").exists() && new File(CachePaths.moduleDir, "lib.js").exists());

        SubCourseBean lesson = new SubCourseBean();
        lesson.setReturnObject(new SubCourseBean.ReturnObjectBean());
        lesson.getReturnObject().setTeachPlatformId(101);
        // A lesson needs only its teach platform id. With the local flag true, tp101_v2 resolves
        // to a file URL for 101/video/tp101_v2.mp4 in the cache.
        assertEquals("file://" + cached("101/video/tp101_v2.mp4").getAbsolutePath(),
                VideoUrlResolver.resolveVideoUrl("tp101_v2", true, lesson));
    }

    @Test
    public void pageResourcesResolveToTheDownloadedCopies() throws Exception {
        AtomicReference<UnitCourseListBean> done = new AtomicReference<>();
        download(Robolectric.buildActivity(Activity.class).setup().get(), unit(102), done);
        Looping.until(() -> done.get() != null && cached("102/course102/course102/index.html").exists()
                && new File(CachePaths.moduleDir, "lib.js").exists());
        Gson gson = new Gson();

        String lib = "{\"protocol\":117,\"data\":{\"url\":\"https://oss.course-host.example/s/moduleLibRelease/lib.js?v=1\"}}";
        // A protocol 117 message asking for lib.js comes back as a message whose URL is the local
        // lib.js file URL, with the ?v=1 query dropped.
        assertEquals("file://" + new File(CachePaths.moduleDir, "lib.js").getAbsolutePath(),
                gson.fromJson(CommonLibLoader.resolveLibUrl(lib, gson), Msg117.class).getData().getUrl());

        SubCourseBean lesson = new SubCourseBean();
        lesson.setReturnObject(new SubCourseBean.ReturnObjectBean());
        lesson.getReturnObject().setTeachPlatformId(102);
        String page = "https://oss.course-host.example/s/moduleRelease/course102/index.html?step=3";
        Msg117 msg = gson.fromJson("{\"protocol\":117,\"data\":{\"url\":\"" + page + "\"}}", Msg117.class);
        // With the local flag true, the page under moduleRelease maps to its copy inside
        // 102/course102/course102, and the ?step=3 query is gone. With the flag false, the page
        // URL comes back unchanged.
        String local = CommonLibLoader.resolveCourseModuleUrl(page, page, msg, gson, true, lesson);
        assertEquals("file://" + cached("102/course102/course102/index.html").getAbsolutePath(),
                gson.fromJson(local, Msg117.class).getData().getUrl());
        assertEquals(page, CommonLibLoader.resolveCourseModuleUrl(page, page, msg, gson, false, lesson));
    }

    @Test
    public void cacheSizeCountsTheDownloadedFiles() throws Exception {
        // Sizes are given in megabytes with two decimals: an empty cache reads 0.00M, and one
        // small course reads 0.01M.
        assertEquals("0.00M", UnitDownloader.computeCacheSize());
        AtomicReference<UnitCourseListBean> done = new AtomicReference<>();
        download(Robolectric.buildActivity(Activity.class).setup().get(), unit(103), done);
        Looping.until(() -> done.get() != null && cached("103/course103/course103/index.html").exists());
        assertEquals("0.01M", UnitDownloader.computeCacheSize());
    }

    @Test
    public void missingFileShowsItsErrorAndStoresNoRow() throws Exception {
        UnitCourseListBean unit = unit(104);
        // Points the interactive package at version 9.9.9. The stored common_lib row at 1.2.0
        // leaves the course zip as the download under test.
        unit.setPreloadConfig("{\"interaction\":{\"version\":\"9.9.9\",\"zipSrc\":{\"url\":\"/s/platform/interactive/course/104/9.9.9/course104.zip\"}}}");
        CourseTab lib = new CourseTab();
        lib.courseName = "common_lib";
        lib.ext1 = "1.2.0";
        dao.insert(lib);
        AtomicReference<UnitCourseListBean> done = new AtomicReference<>();
        download(Robolectric.buildActivity(Activity.class).setup().get(), unit, done);

        // The failure surfaces as a toast that contains the HTTP status 404.
        Looping.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
        // The missing zip is requested four times before the downloader gives up.
        assertEquals(4, KidsBackend.requests().stream().filter(r -> r.endsWith("/9.9.9/course104.zip")).count());
        // A failed download stores no row, never calls the completion callback, and still closes
        // the dialog.
        assertNull(dao.findByName("104_interactive"));
        assertNull(done.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tasksFollowTheStoredVersionsAndRows() throws Exception {
        UnitCourseListBean unit = unit(101);
        List<DownloadTaskBean> all = CommonLibLoader.buildPreloadTasks(unit);
        // Course 101 yields four tasks. The first is the common library zip built from version
        // 1.2.0, the second is the interactive zip, and the fourth is flagged as the video's last.
        assertEquals(4, all.size());
        assertEquals(KidsBackend.baseUrl() + "s/platform/interactive/common/interactiveTemplate/mainScratch/moduleLibRelease/1.2.0/moduleLibRelease/moduleLibRelease.zip",
                all.get(0).getFileUrl());
        assertEquals(KidsBackend.baseUrl() + "s/platform/interactive/course/101/1.0.0/course101.zip", all.get(1).getFileUrl());
        assertTrue(all.get(3).isVideoLast());

        // With a row for each task at the current versions, nothing is left to download. The
        // common_lib row needs only ext1, and its ver stays null.
        for (String[] row : new String[][]{{"common_lib", null}, {"101_interactive", "1.0.0"}, {"101_video", "1.0.0"}}) {
            CourseTab tab = new CourseTab();
            tab.courseName = row[0];
            tab.ver = row[1];
            tab.ext1 = "1.2.0";
            tab.cid = "101";
            dao.insert(tab);
        }
        assertTrue(CommonLibLoader.buildPreloadTasks(unit).isEmpty());

        // a newer video version and common lib: the old videos and their row go, the rest stays
        assertTrue(cached("101/video").mkdirs() && cached("101/course101").mkdirs());
        JsonObject config = JsonParser.parseString(unit.getPreloadConfig()).getAsJsonObject();
        config.getAsJsonObject("video").addProperty("version", "1.1.0");
        unit.setPreloadConfig(config.toString());
        MmkvStore.INSTANCE.put("key_hotfix_common_lib_ver", "1.2.1");
        List<DownloadTaskBean> newer = CommonLibLoader.buildPreloadTasks(unit);
        // Three tasks remain: the common library at 1.2.1 and two tasks of file type 2. A newer
        // video version removes only the video folder and its row, while course101 and the
        // interactive row stay.
        assertEquals(3, newer.size());
        assertEquals("1.2.1", newer.get(0).getVer());
        assertEquals(2, newer.get(1).getFileType());
        assertFalse(cached("101/video").exists());
        assertTrue(cached("101/course101").exists());
        assertNull(dao.findByName("101_video"));
        assertNotNull(dao.findByName("101_interactive"));
    }

    @Test
    public void atMostFourVideoCoursesStay() throws Exception {
        // Seeds courses 102 to 105, each with an interactive row, a video row and a video folder,
        // so that downloading 101 makes a fifth video course.
        for (int tp = 102; tp <= 105; tp++) {
            for (String kind : new String[]{"_interactive", "_video"}) {
                CourseTab tab = new CourseTab();
                tab.courseName = tp + kind;
                tab.cid = "" + tp;
                tab.fileType = kind.equals("_video") ? "video" : "course";
                dao.insert(tab);
            }
            assertTrue(cached(tp + "/video").mkdirs());
        }
        AtomicReference<UnitCourseListBean> done = new AtomicReference<>();
        download(Robolectric.buildActivity(Activity.class).setup().get(), unit(101), done);
        Looping.until(() -> done.get() != null);

        // After the download exactly four video rows remain. The first seeded course, 102, loses
        // all its rows and its whole cache folder, while 103 keeps both.
        assertEquals(4, dao.queryByType("video").size());
        assertNull(dao.findByCid("102"));
        assertFalse(cached("102").exists());
        assertNotNull(dao.findByName("103_video"));
        assertTrue(cached("103/video").exists());
    }

    @Test
    public void zipEntriesOutsideTheTargetAreRefused() throws Exception {
        File zip = cached("slip.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive's only entry name climbs out of the target folder with ../.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(1);
            out.closeEntry();
        }
        File target = cached("unzipped");
        try {
            // unzip must throw an IOException that names the entry instead of writing it.
            ZipExtractor.unzip(zip.getAbsolutePath(), target.getAbsolutePath());
            throw new AssertionError("zip-slip entry was extracted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("../evil.txt"));
        }
        // Resolved against cacheDir/unzipped, the entry ../evil.txt would land at
        // cacheDir/evil.txt, which is the path checked here.
        assertFalse(cached("evil.txt").exists());
    }

    @Test
    public void unzippingLeavesTheArchiveClosed() throws Exception {
        File zip = cached("plain.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write(1);
            out.closeEntry();
        }
        // unzip returns the extracted entries, and there is one here.
        assertEquals(1, ZipExtractor.unzip(zip.getAbsolutePath(), cached("plain").getAbsolutePath()).size());
        // Lists this process's open descriptors through /proc/self/fd, so the check works only on
        // Linux. None of them may still point at the archive after unzip returns.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(zip.toPath().toAbsolutePath());
                } catch (IOException e) {
                    // Descriptors that close during the listing, or that cannot be read as links,
                    // are skipped.
                    return false;
                }
            }));
        }
    }
}
