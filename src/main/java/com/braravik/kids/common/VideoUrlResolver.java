package com.braravik.kids.common;

import com.braravik.kids.bean.SubCourseBean;

import java.io.File;

import O00000o0.O000000o.O000000o_2;

public class VideoUrlResolver {

    public static String resolveVideoUrl(String name, boolean isFullVideo, SubCourseBean subCourseBean) {

        O000000o_2.O00000o0("dox vm> getRealVideoUrl :" + isFullVideo);

        if (subCourseBean != null && subCourseBean.getReturnObject() != null) {
            int platformId = subCourseBean.getReturnObject().getTeachPlatformId();
            if (!isFullVideo) {
                return "https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4";
            }
            /*视频还是mp4格式*/
            String movFilePath = CachePaths.cacheDir + "/" + platformId + "/video/" +
                    name + ".mp4";
            File movFile = new File(movFilePath);

            O000000o_2.O00000o0("dox vm > cf >vm :file: " + movFilePath);

            if (movFile.exists()) {
                O000000o_2.O00000o0("dox vm > cf >vm : video : " + movFile.getAbsolutePath());
                return "file://" + movFile.getAbsolutePath();
            }
            O000000o_2.O000000o("dox vm > cf >vm 视频不存在，远程视频");
            return "https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4";
        }
        return "https://oss.courses.example/subProg/upload/teachPlatform/resources/video/" + name + ".mp4";

    }

}
