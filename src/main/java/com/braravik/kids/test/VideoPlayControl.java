/*
 * Player control contract; takeScreenshot reports its result through the given
 * GSYVideoShotListener.
 */
package com.braravik.kids.test;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;

public interface VideoPlayControl {

    void initPlayer();

    void startPlayback();

    void pausePlayback();

    void pauseVideo();

    void takeScreenshot(GSYVideoShotListener requestListener);
}
