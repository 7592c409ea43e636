// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): one android.media.MediaPlayer, shared by
// the player views, that reports to the view playing now.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import java.io.File;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private GSYVideoControlView listener;
    private Surface surface;
    private boolean needMute;
    /** Kept as set; the system player takes no such options. */
    private List<VideoOptionModel> optionModelList;
    /** Set by enableRawPlay: android.resource:// urls are then opened through it. */
    private Context rawContext;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoReset();
        }
        INSTANCE.listener = null;
        INSTANCE.releaseMediaPlayer();
    }

    public void enableRawPlay(Context context) {
        rawContext = context.getApplicationContext();
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        }
    }

    /** The stand-in plays without a local cache, so there is no cached copy of url to delete. */
    public void clearCache(Context context, File cacheDir, String url) {
    }

    /** Likewise there is no default cache folder to empty. */
    public void clearAllDefaultCache(Context context) {
    }

    public void prepare(String url, GSYVideoControlView view) {
        releaseMediaPlayer();
        listener = view;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) listener.onAutoCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) listener.onInfo(what, extra);
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) listener.onBufferingUpdate(percent);
        });
        setNeedMute(needMute);
        try {
            if (rawContext != null && url.startsWith("android.resource://")) {
                mediaPlayer.setDataSource(rawContext, android.net.Uri.parse(url));
            } else {
                mediaPlayer.setDataSource(url);
            }
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            view.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setListener(GSYVideoControlView listener) {
        this.listener = listener;
    }

    public GSYVideoControlView getListener() {
        return listener;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void start() {
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        if (prepared) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (prepared) mediaPlayer.seekTo((int) position);
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
