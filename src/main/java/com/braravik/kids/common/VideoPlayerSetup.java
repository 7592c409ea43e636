package com.braravik.kids.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始视频播放器的配置
 */

public class VideoPlayerSetup {
    /**
     * Sets one player option, "enable-accurate-seek" with value 1, through the library's option
     * list.
     */
    public static void setup() {
        com.shuyu.gsyvideoplayer.O00000o.O00000o0_2 option = new com.shuyu.gsyvideoplayer.O00000o.O00000o0_2(4, "enable-accurate-seek", 1);
        List<com.shuyu.gsyvideoplayer.O00000o.O00000o0_2> arrayList = new ArrayList<>();
        arrayList.add(option);
        //设置播放配置
        com.shuyu.gsyvideoplayer.O00000o0_2.O000000o().O000000o(arrayList);
    }
}
