/*
 * Plays one audio path at a time through the IjkMediaPlayer that each instance creates for itself,
 * and reports the end or failure of playback to a single listener. play sets the source and starts
 * asynchronous preparation. The completion and error callbacks pass the same path back as the id,
 * so the caller can tell which sound ended.
 */
package com.braravik.kids.common;

import android.media.AudioManager;

import java.io.IOException;

import logger.Logger;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioPlayer {
    private  IjkMediaPlayer player;
    private  PlayerListener listener;

    public AudioPlayer() {
        player = new IjkMediaPlayer();
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    /**
     * Returns this for chaining even when setDataSource throws IOException; that failure is only
     * printed, and the listener hears nothing about it.
     */
    public AudioPlayer play(final String path) {
        try {
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setOnCompletionListener(iMediaPlayer -> AudioPlayer.this.onCompletion(path, iMediaPlayer));
            player.setOnErrorListener((mp, what, extra) -> AudioPlayer.this.onError(path, mp, what, extra));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void onCompletion(String id, IMediaPlayer iMediaPlayer) {
        Logger.debug("ijk completion " + id);
        if (listener != null) {
            listener.onCompleted(id);
        }
    }

    /**
     * Returning false tells the player that this callback did not handle the error.
     */
    private boolean onError(String id, IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onFailed(id);
        }
        Logger.debug("ijk播放mp3 失败了" + id);
        return false;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        void onCompleted(String id);

        void onFailed(String id);
    }
}
