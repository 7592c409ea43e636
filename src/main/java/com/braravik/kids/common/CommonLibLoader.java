package com.braravik.kids.common;

import android.text.TextUtils;
import android.webkit.WebView;

import com.e.lib_base.util.FileUtils;
import com.google.gson.Gson;
import com.braravik.kids.bean.DownloadTaskBean;
import com.braravik.kids.bean.PreloadConfig;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.web.Msg117;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.xuexiang.xupdate.utils.StorageUtils;
import logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共库加载：处理公共库的更新下载和加载 短连接跳转时公共库的加载
 */
public class CommonLibLoader {

    /**
     * Directory name under the storage root, shared by the two paths below.
     */
    private static String appDirName = "kids";
    /**
     * Both paths are built once, when the class is first loaded, from whatever
     * StorageUtils.getStoragePath() returns at that time.
     */
    private static String moduleLibDirPath = StorageUtils.getStoragePath() + File.separator + appDirName + "/moduleLibRelease";

    private static String kidsDirPath = StorageUtils.getStoragePath() + File.separator + appDirName;
    /**
     * Prefix that turns an absolute path into a file URL; resolveHotfixUrl strips it again to test
     * the path on disk.
     */
    public static String FILE_PROTOCOL = "file://";


    /**
     * Plain substring test anywhere in the path, so any path containing the directory name
     * matches; a null path throws NullPointerException.
     */
    public static boolean isModuleLibPath(String path) {
        return path.contains("moduleLibRelease");
    }

    /**
     * 解析公共库位置，本地或者远程
     */

    public static String resolveVmLibUrl(String originUrl, String requestCourseUrl, Msg117 requestMsg, Gson gson, boolean useLocal) {
        //是否不使用本地资源
        if (!useLocal) {
            Logger.debug("dox vm> 不使用本地加载 " + originUrl);
            return originUrl;
        }
        //1、解析公共库的lib url
        try {
            // The library name is the text between the last '/' and the last '?', e.g. a URL
            // ending in /lib/vm.js?v=2 gives vm.js. A URL with no '?', or with '?' before the last
            // '/', makes substring throw, and the catch below falls back to originUrl.
            int lastQuestionMark = requestCourseUrl.lastIndexOf("?");
            int lastSlash = requestCourseUrl.lastIndexOf("/");
            String name = requestCourseUrl.substring(lastSlash + 1, lastQuestionMark);

            Logger.debug("<<demo>>vm dox lib name : " + name);

            File moduleLibRelease = new File(CachePaths.moduleDir + "/" + name);
            //判断模块中是否有此公共库
            if (moduleLibRelease.exists()) {
                // Mutates the caller's requestMsg, so the returned JSON is the whole message with
                // only its data URL replaced by the local file URL.
                requestMsg.getData().setUrl(FILE_PROTOCOL + moduleLibRelease.getAbsolutePath());
                String localCourseUrl = gson.toJson(requestMsg);
                Logger.warn("<<demo>>vm dox 公共库存在 返回 " + name);
                return localCourseUrl;
            } else {
                Logger.warn("<<demo>> dox 公共库本地文件不存在， 沿路返回");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originUrl;
    }

    /**
     * 解析课程模块的位置，本地或者远程
     */

    public static String resolveCourseModuleUrl(String originUrl, String requestCourseUrl, Msg117 requestMsg, Gson gson,
                                                boolean useLocal, SubCourseBean subCourseBean) {
        //是否不使用本地
        if (!useLocal) {
            Logger.debug("dox vm> 不使用本地加载 " + originUrl);
            return originUrl;
        }

        // Without the course bean there is no teachPlatformId to build the cache path, so the
        // remote URL is kept.
        if (subCourseBean == null || subCourseBean.getReturnObject() == null) {
            return originUrl;
        }
        // Hotfix URLs are checked first and never go through the moduleRelease parsing below.
        if (requestCourseUrl.contains("web_hotfix")) {
            return resolveHotfixUrl(requestMsg, originUrl, requestCourseUrl, gson);
        }

        //2、提取交互的映射根目录，单元目录
        int teachPlatformId = subCourseBean.getReturnObject().getTeachPlatformId();
        //2、解析课程模块的 单元、课程名称
        try {
            // Skips past the last "moduleRelease" and the '/' after it. Example: a URL ending in
            // moduleRelease/unit3/game.html?x=1 gives endString unit3/game.html?x=1, which splits
            // into unit3 and game.html?x=1.
            int moduleReleasePos = requestCourseUrl.lastIndexOf("moduleRelease") + "moduleRelease".length() + 1;
            String endString = requestCourseUrl.substring(moduleReleasePos, requestCourseUrl.length());
            Logger.debug("dox <<demo>> 课程模块 endString " + endString);
            String[] split = endString.split("/");
            // Fewer than two segments means there is no file name after the directory, so nothing
            // local can match.
            if (split.length < 2) {
                return originUrl;
            }
            //逐级查询文件目录： 课程id/单元/课程模块/文件
            String courseDirName = split[0];
            Logger.debug("dox <<demo>>vm 单元： courseDirName: " + courseDirName);
            //交互的文件
            Logger.debug("dox <<demo>>vm 交互： course name : " + split[1]);
            String splitFileName = split[1];
            String[] splitFile = splitFileName.split("\\?");
            Logger.debug("dox <<demo>>vm 交互文件名： split file: " + splitFile[0]);
            String filePathName = splitFile[0];
            // The directory segment appears twice in the path; with teachPlatformId 42 the example
            // above resolves to cacheDir/42/unit3/unit3/game.html.
            String loadFile = CachePaths.cacheDir + "/" + teachPlatformId + "/" + courseDirName + "/" + courseDirName + "/" + filePathName;
            Logger.debug("dox <<demo>>vm load file : " + loadFile);
            File moduleLibRelease = new File(loadFile);
            if (moduleLibRelease.exists()) {
                String localCourseUrl = FILE_PROTOCOL + moduleLibRelease.getAbsolutePath();
                Logger.warn("dox <<demo>>vm  load : " + localCourseUrl);
                requestMsg.getData().setUrl(localCourseUrl);
                localCourseUrl = gson.toJson(requestMsg);
                Logger.warn("dox <<demo>> 文件存在 返回");
                return localCourseUrl;
            } else {
                Logger.error("dox <<demo>>vm 文件不存在");
                Logger.warn("<<demo>>vm 沿路返回2");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originUrl;
    }

    /**
     * Both variants end with the common query string, which itself ends in '&' so more parameters
     * can follow.
     */
    public static String getMainHtmlUrl(boolean useLocal) {

        String url = "";
        if (useLocal) {
            url = "file:///android_asset/www/emu/main.html?" + getCommonQueryParams();
        } else {
            url = "https://www.course-host.example/s/platform/interactive/common/interactiveTemplate/mainScratch2/main.html?" + getCommonQueryParams();
        }
        return url;
    }

    public static String getLocalMainHtmlUrl() {

        return "file:///android_asset/www/emu/main.html?" + getCommonQueryParams();
    }

    /**
     * The device type is read on each call; the other parameters are fixed.
     */
    public static String getCommonQueryParams() {
        return "systemType=" + DeviceUtils.getDeviceType() + "&appVersion=1.8.3&platform=infant&appType=lk&";
    }

    /**
     * Unlike resolveVmLibUrl, this takes the raw Msg117 JSON and returns that same string on every
     * fallback. Order matters: a library found under moduleDir wins before the hotfix rewrite is
     * tried.
     */
    public static String resolveLibUrl(String originRequestCourseUrl, Gson gson) {
        Msg117 requestMsg = gson.fromJson(originRequestCourseUrl, Msg117.class);
        // Gson returns null for null or empty input rather than throwing, so that case is handled
        // here; malformed JSON still throws to the caller.
        if (requestMsg == null) {
            Logger.debug("load lib msg117 parser error");
            return originRequestCourseUrl;
        }
        Msg117.DataBean data = requestMsg.getData();
        if (data == null) {
            Logger.debug("load lib msg117 requestMsg is null");
            return originRequestCourseUrl;
        }
        String requestCourseUrl = data.getUrl();
        Logger.info("load lib requestCourseUrl:" + requestCourseUrl);
        if (TextUtils.isEmpty(requestCourseUrl)) {
            return originRequestCourseUrl;
        }
        int lastQuestionMark = requestCourseUrl.lastIndexOf("?");
        int lastSlash = requestCourseUrl.lastIndexOf("/");
        // A '?' placed before the last '/' leaves no name between them: the original message.
        if (-1 == lastSlash || -1 == lastQuestionMark || lastQuestionMark < lastSlash) {
            return originRequestCourseUrl;
        }
        // Example: a URL ending in /lib/vm.js?v=2 gives vm.js, which is looked up as
        // moduleDir/vm.js.
        String name = requestCourseUrl.substring(lastSlash + 1, lastQuestionMark);
        //公共库名称
        Logger.info("load lib name:" + name);
        //1、解析公共库的lib url
        File moduleLibRelease = new File(CachePaths.moduleDir + "/" + name);
        Logger.debug("path :" + moduleLibRelease.getAbsolutePath());
        if (moduleLibRelease.exists()) {
            requestMsg.getData().setUrl(FILE_PROTOCOL + moduleLibRelease.getAbsolutePath());
            String localCourseUrl = gson.toJson(requestMsg);
            Logger.warn("<<demo>>vm dox 公共库存在 返回 " + name);
            return localCourseUrl;
        }

        if (requestCourseUrl.contains("web_hotfix")) {
            return resolveHotfixUrl(requestMsg, originRequestCourseUrl, requestCourseUrl, gson);
        }
        Logger.error("load lib  dox 文件不存在， 沿路返回");
        return originRequestCourseUrl;
    }


    //解析热更新url
    public static String resolveHotfixUrl(Msg117 requestMsg, String originUrl, String requestCourseUrl, Gson gson) {
        //热更新，替换基础配置文件地址
        if (requestCourseUrl.contains("infant_config.json")) {
            // The config file always comes from the remote path for the stored hotfix version,
            // never from a local copy.
            requestMsg.getData().setUrl(getInfantConfigUrl());
            return gson.toJson(requestMsg);
        } else {
            String urlRemoveFileProtocol = requestCourseUrl.replace(FILE_PROTOCOL, "");
            Logger.debug("url replaceFileProtocol:" + urlRemoveFileProtocol);
            //判断是否有热更新
            int queryStart = urlRemoveFileProtocol.indexOf("?");
            // A URL with no query string is returned unchanged even if the file exists.
            if (queryStart == -1) {
                return originUrl;
            }
            String url = urlRemoveFileProtocol.substring(0, queryStart);
            File moduleLibRelease = new File(url);
            if (moduleLibRelease.exists()) {
                requestMsg.getData().setUrl(FILE_PROTOCOL + url);
                requestCourseUrl = gson.toJson(requestMsg);
                Logger.error("load lib vm dox ---hotfix--- 返回 ");
                return requestCourseUrl;
            }
            return originUrl;
        }
    }

    public static void loadLocalHotfix(boolean useLocal, WebView webview) {
        // Does nothing unless local loading is on, a WebView is given and a hotfix version is
        // stored.
        if (!useLocal) {
            return;
        }
        if (webview == null) return;
        String ver = MmkvStore.INSTANCE.get("key_hotfix_ver");
        if (TextUtils.isEmpty(ver)) return;
        String localHotfixPath = CachePaths.cacheDir + "/web_hotfix/" + ver + "/";
        Logger.error("本地open job：" + localHotfixPath);
        // Calls the page's excJs function with the local hotfix directory as a file URL and the
        // version; the page must already define excJs for this to take effect.
        webview.loadUrl(String.format("javascript:excJs('file://%s', '%s', '', '')", localHotfixPath, ver));
    }

    public static String getTemplateZipUrl(String v) {
        return ossUrl(String.format("https://oss.course-host.example/s/platform/interactive/common/interactiveTemplate/mainScratch2/%s.zip", v));
    }

    /**
     * A file URL on one of the app's fixed hosts, moved to the host of the setting kids.oss.base when it is set.
     */
    public static String ossUrl(String url) {
        String base = System.getProperty("kids.oss.base");
        // The ^ anchor limits the replacement to the leading scheme and host, including the first
        // '/', so the path is kept. Base therefore needs to end in '/', or the path is joined
        // straight onto it. Because replaceFirst reads base as a replacement string, any '$' or
        // '\' in it is treated specially.
        return base == null ? url : url.replaceFirst("^https?://[^/]+/", base);
    }

    public static String getHotfixVersionQuery(boolean disLocal) {
        String c_ver = MmkvStore.INSTANCE.get("key_hotfix_ver_cv");
        // With disLocal true only c_v is sent; otherwise g_v comes first. The result starts with
        // '&' so it can be appended to an existing query.
        if (disLocal) {
            return "&c_v=" + c_ver;
        } else {
            String g_ver = MmkvStore.INSTANCE.get("key_hotfix_ver");
            return "&g_v=" + g_ver + "&c_v=" + c_ver;
        }
    }


    public static String getModuleLibZipUrl(String version) {
        return ossUrl(String.format("https://oss.course-host.example/s/platform/interactive/common/interactiveTemplate/mainScratch/moduleLibRelease/%s/moduleLibRelease/moduleLibRelease.zip", version));
    }

    /**
     * Queues one zip download saved as moduleLibRelease and returns the same list it was given.
     */
    private static List<DownloadTaskBean> addModuleLibTask(List<DownloadTaskBean> tasks, String version) {
        DownloadTaskBean taskBean = new DownloadTaskBean();
        taskBean.setFileType(DownloadTaskBean.type_lib);
        taskBean.setZip(true);
        taskBean.setSaveDirName("moduleLibRelease");
        taskBean.setVer(version);
        taskBean.setFileUrl(getModuleLibZipUrl(version));
        tasks.add(taskBean);
        return tasks;
    }

    //公共库的 下载
    public static List<DownloadTaskBean> addCommonLibTasks(List<DownloadTaskBean> tasks) {

        String newLibVersion = MmkvStore.INSTANCE.get("key_hotfix_common_lib_ver");
        // A missing stored version counts as "0".
        if (TextUtils.isEmpty(newLibVersion)) {
            newLibVersion = "0";
        }

        Logger.debug("公共库版本：" + newLibVersion);
        //下载
        CourseTab libDbRow = DatabaseProvider
                .getDatabase()
                .courseDao()
                .findByName("common_lib");
        if (libDbRow != null) {
            // The common_lib row keeps its version in ext1, not in ver as the video and
            // interaction rows do.
            String dbLibVerExt = libDbRow.ext1;
            if (TextUtils.isEmpty(dbLibVerExt)) {
                dbLibVerExt = "0";
            }

            Logger.warn("dox vm> row " + libDbRow.toString());

            int comparison = VersionUtils.compareVersions(newLibVersion, dbLibVerExt);
            // Only a result of exactly 1 re-downloads, and the old extracted library is deleted
            // first; the database row is left in place here.
            if (comparison == 1) {
                Logger.debug("dox vm> 数据库lib,新版");
                FileUtils.deleteFile(CachePaths.cacheDir + "/" +
                        "moduleLibRelease");
                addModuleLibTask(tasks, newLibVersion);
            } else {
                Logger.debug("dox vm> 数据库lib,同版本，或者，低于");
                Logger.debug("dox vm> 数据库lib,同版本，或者，ver db : " + dbLibVerExt);
                Logger.debug("dox vm> 数据库lib,同版本，或者，ver new: " + newLibVersion);
            }
        } else {
            Logger.debug("dox vm> lib没有数据，直接增加到下载任务中");
            // With no row at all, the library is always queued, even at version "0".
            addModuleLibTask(tasks, newLibVersion);
        }
        return tasks;
    }

    //构造资源 下载列表
    public static List<DownloadTaskBean> buildPreloadTasks(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean info) {
        // The result of ensureParentDirectory is only logged; task building continues either way.
        Logger.warn("dox vm> 创建缓存主目录：" + FileUtils.ensureParentDirectory(CachePaths.cacheDir));

        // Task order: common library first, then the interaction zip, then the videos.
        List<DownloadTaskBean> tasks = new ArrayList<>();

        //下载 公共库
        addCommonLibTasks(tasks);


        Gson gson = new Gson();
        PreloadConfig config = gson
                .fromJson(info.getPreloadConfig(), PreloadConfig.class);
        // A null or empty preload config leaves only the library task.
        if (config != null) {
            //预加载配置
            PreloadConfig.InteractionBean interaction = config.getInteraction();
            //交互配置
            addInteractionPreloadTask(info, tasks, interaction);

            //视频预加载
            PreloadConfig.VideoBean video = config.getVideo();
            addVideoPreloadTask(info, tasks, video);

        }

        Logger.debug("dox vm> task size : " + tasks.size());
        Logger.debug(tasks.toString());
        return tasks;
    }

    //视频预加载
    private static void addVideoPreloadTask(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean info, List<DownloadTaskBean> tasks, PreloadConfig.VideoBean video) {
        if (video == null) return;
        String newVersion = video.getVersion();
        List<PreloadConfig.VideoBean.SrcBean> list = video.getSrc();
        // Video versions are tracked in the row named <teachPlatformId>_video and compared against
        // its ver field.
        CourseTab videoRow = DatabaseProvider
                .getDatabase()
                .courseDao()
                .findByName(info.getTeachPlatformId() + "_video");
        //根据版本信息，进行预加载
        if (videoRow != null) {
            Logger.warn("dox vm> row " + videoRow.toString());
            String dbVer = videoRow.ver;
            int comparison = VersionUtils.compareVersions(newVersion, dbVer);
            // A newer version deletes the cached video directory and the row before queuing; an
            // equal or lower one queues nothing.
            if (comparison == 1) {
                //包含新的，视频资源进行覆盖
                FileUtils.deleteFile(CachePaths.cacheDir + "/" +
                        info.getTeachPlatformId() + "/video");

                DatabaseProvider
                        .getDatabase()
                        .courseDao().delete(videoRow);

                addVideoTasks(info, tasks, newVersion, list);
            } else {
                Logger.debug("dox vm> 数据库video  ,同版本，或者，低于");
                Logger.debug("dox vm> 数据库video  ,同版本，或者，ver db : " + dbVer);
                Logger.debug("dox vm> 数据库video  ,同版本，或者，ver ver: " + newVersion);
            }
        } else {
            addVideoTasks(info, tasks, newVersion, list);
        }
    }

    //交互资源
    private static void addInteractionPreloadTask(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean info, List<DownloadTaskBean> tasks, PreloadConfig.InteractionBean interaction) {
        if (interaction == null) return;
        String newVer = interaction.getVersion();
        // Interaction versions are tracked in the row named <teachPlatformId>_interactive.
        CourseTab interactiveRow = DatabaseProvider
                .getDatabase()
                .courseDao()
                .findByName(info.getTeachPlatformId() + "_interactive");

        if (interactiveRow != null) {
            //对比版本信息
            Logger.warn("dox vm> row " + interactiveRow.toString());
            String dbVer = interactiveRow.ver;
            int comparison = VersionUtils.compareVersions(newVer, dbVer);
            // A newer version deletes the whole <teachPlatformId> cache directory, which also
            // contains the video subdirectory that addVideoPreloadTask manages; the video row is
            // not touched here.
            if (comparison == 1) {
                //包含新的，交互进行覆盖
                FileUtils.deleteFile(CachePaths.cacheDir + "/" +
                        info.getTeachPlatformId());

                DatabaseProvider
                        .getDatabase()
                        .courseDao().delete(interactiveRow);

                addInteractionTask(info, tasks, interaction, newVer);
            } else {
                Logger.debug("dox vm> 数据库interactiveRow ,同版本，或者，低于");
                Logger.debug("dox vm> 数据库interactiveRow,同版本，或者，ver db : " + dbVer);
                Logger.debug("dox vm> 数据库interactiveRow,同版本，或者，ver ver: " + newVer);
            }
        } else {
            Logger.debug("dox vm> 数据库interactiveRow 新任务");
            addInteractionTask(info, tasks, interaction, newVer);
        }
    }

    /**
     * The zip is saved under a directory named after teachPlatformId; the config supplies only the
     * path appended to the fixed host.
     */
    private static void addInteractionTask(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean info, List<DownloadTaskBean> tasks, PreloadConfig.InteractionBean interaction, String newVer) {
        DownloadTaskBean interactionTask = new DownloadTaskBean();
        interactionTask.setFileType(DownloadTaskBean.type_course);
        interactionTask.setZip(true);
        interactionTask.setSaveDirName(info.getTeachPlatformId() + "");
        interactionTask.setFileUrl(ossUrl("https://oss.course-host.example" + interaction.getZipSrc().getUrl()));
        interactionTask.setVer(newVer);
        tasks.add(interactionTask);
    }

    /**
     * Creates one task per source, none of them zipped, all saved in the same directory.
     */
    private static void addVideoTasks(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean info, List<DownloadTaskBean> tasks, String newVersion, List<PreloadConfig.VideoBean.SrcBean> list) {
        Logger.debug("dox vm> 数据库video  创建新的视频任务");
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            PreloadConfig.VideoBean.SrcBean videoSrc = list.get(i);
            DownloadTaskBean videoTask = new DownloadTaskBean();
            videoTask.setFileUrl(ossUrl("https://oss.course-host.example" + videoSrc.getUrl()));
            videoTask.setZip(false);
            videoTask.setFileType(DownloadTaskBean.type_video);
            videoTask.setSaveDirName(info.getTeachPlatformId() + "");
            videoTask.setVer(newVersion);
            // Only the last source is flagged, e.g. index 2 when there are three sources; an empty
            // list creates no tasks and no flag.
            if (i == (listSize - 1)) {
                videoTask.setVideoLast(true);
            }
            tasks.add(videoTask);
        }
    }


    //热更新
    public static String getInfantConfigUrl() {
        // The stored hotfix version becomes a path segment of the config URL.
        return ossUrl(String.format(
                "https://oss.course-host.example/s/platform/interactive/common/interactiveTemplate/mainScratch2/%s/configs/infant_config.json",
                MmkvStore.INSTANCE.get("key_hotfix_ver")));
    }

    /**
     * Starts with '&' so it can be appended to an existing query string.
     */
    public static String getDesignSizeParams() {
        return "&designWidth=1920&designHeight=1080";
    }

}
