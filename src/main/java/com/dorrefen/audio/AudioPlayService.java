/*
 * Runs audio playback as a bound Android service. On creation it builds an AudioPlayer and
 * requests lasting audio focus for the music stream. On destruction it releases the player and
 * gives focus back. While the service lives, the focus listener drives the player: it pauses on a
 * short loss, resumes on gain and releases on a lasting loss. Clients that bind get a LocalBinder,
 * which itself exposes nothing.
 */
package com.dorrefen.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class AudioPlayService extends Service {

    private final String tag = AudioPlayService.class.getSimpleName();

    private AudioPlayer player;
    private PlayerListener listener;
    private Timer timer;
    private AudioManager audioManager;
    private boolean hasAudioFocus;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        player = new AudioPlayer();

        // The focus listener already exists at this point, because field initializers run before
        // onCreate is called.
        hasAudioFocus = requestAudioFocus();
        Log.d(tag, "onCreate: 获取音频焦点" + hasAudioFocus);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }

        if (timer != null) {
            timer.cancel();
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }

        listener = null;
        hasAudioFocus = false;
    }

    private boolean requestAudioFocus() {
        int requested = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Only an immediate grant counts as success; a failed or delayed request returns false.
        return requested == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public class LocalBinder extends Binder {
    }

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Changes that match no branch, such as a short loss that allows ducking, leave
            // playback as it is.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Pause playback
                player.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resume playback
                player.play();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(focusListener);
                // Stop playback
                player.release();
            }
        }
    };

    public interface PlayerListener {

    }
}
