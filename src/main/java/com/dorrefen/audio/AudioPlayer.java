/*
 * Wraps one MediaPlayer, created together with the object, behind play, pause and release, with
 * guards that turn repeated play or pause calls into no-ops.
 */
package com.dorrefen.audio;

import android.media.MediaPlayer;

public class AudioPlayer {

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    public void play() {
        // A player that is already playing is not started again.
        if (mediaPlayer.isPlaying()) return;

        mediaPlayer.start();
    }

    public void pause() {
        // Pause only acts while playing, so a paused or idle player is left unchanged.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Does nothing once released; otherwise stops, releases and clears the MediaPlayer and prepared.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

}
