/*
 * Loops one raw sound resource with a MediaPlayer until it is stopped. Starting a new ring first
 * stops and releases the previous player, so at most one ring plays at a time.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.media.MediaPlayer;

import logger.Logger;

public class RingPlayer {
    private MediaPlayer mediaPlayer;

    public void play(Context context, int resID) {
        if (context == null) {
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // create returns null when the resource can't be played, which leaves no player; stop,
        // pause and resume then do nothing.
        mediaPlayer = MediaPlayer.create(context, resID);
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            Logger.debug("stopRing release");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Logger.debug("pause");
        }
    }

    /**
     * Continues from the paused position. After stop the player is released and gone, so only play
     * can start sound again.
     */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            Logger.debug("start");
        }
    }

}
