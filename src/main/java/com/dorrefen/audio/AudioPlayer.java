package com.dorrefen.audio;

import android.media.MediaPlayer;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public void play() {
        if (mediaPlayer.isPlaying()) return;

        mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Does nothing when no MediaPlayer exists; otherwise stops, releases and clears prepared.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            prepared = false;
        }
    }

}
