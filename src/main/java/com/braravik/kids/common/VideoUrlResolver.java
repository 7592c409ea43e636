/*
 * Picks a video URL by name. When a full video is wanted and a local copy exists in the cache
 * folder for the course's platform, it returns that file. Otherwise it returns the remote OSS URL
 * passed through CommonLibLoader.ossUrl.
 */
package com.braravik.kids.common;

import com.braravik.kids.bean.SubCourseBean;

import java.io.File;

import logger.Logger;

public class VideoUrlResolver {

    public static String resolveVideoUrl(String name, boolean isFullVideo, SubCourseBean subCourseBean) {

        Logger.info("dox vm> getRealVideoUrl :" + isFullVideo);

        // Without course data the remote URL is used, because the platform id for the local path
        // comes from it.
        if (subCourseBean != null && subCourseBean.getReturnObject() != null) {
            int platformId = subCourseBean.getReturnObject().getTeachPlatformId();
            if (!isFullVideo) {
                return CommonLibLoader.ossUrl("https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4");
            }
            /*视频还是mp4格式*/
            String movFilePath = CachePaths.cacheDir + "/" + platformId + "/video/" +
                    name + ".mp4";
            File movFile = new File(movFilePath);

            Logger.info("dox vm > cf >vm :file: " + movFilePath);

            if (movFile.exists()) {
                Logger.info("dox vm > cf >vm : video : " + movFile.getAbsolutePath());
                return "file://" + movFile.getAbsolutePath();
            }
            Logger.debug("dox vm > cf >vm 视频不存在，远程视频");
            return CommonLibLoader.ossUrl("https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4");
        }
        return CommonLibLoader.ossUrl("https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4");

    }

}
