// Stand-in for the player callbacks of the app's GSYVideoPlayer fork (not served): every callback does
// nothing until overridden.
package com.shuyu.gsyvideoplayer.video.base;

public abstract class VideoStateChangeListener {

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickResume(String url, Object... objects) {
    }

    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }

    public void onClickStopFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onStartReplay(String url, Object... objects) {
    }
}
