/*
 * Configures the GSY video player with a single option that enables accurate seeking.
 */
package com.braravik.kids.common;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始视频播放器的配置
 */

public class VideoPlayerSetup {
    public static void setup() {
        // This is the only option passed; its value 1 turns accurate seek on.
        VideoOptionModel option = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(option);
        //设置播放配置
        GSYVideoManager.instance().setOptionModelList(options);
    }
}
