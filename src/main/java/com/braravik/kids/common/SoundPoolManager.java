/*
 * Plays short raw sound effects from one shared SoundPool that allows a single stream, loading
 * each resource only once and reusing its sample id. Every play method turns the raw id into a
 * sample through load, then hands a play action to whenLoaded. whenLoaded runs the action at once
 * if the sample is ready, or parks it until the pool's load-complete listener fires. That listener
 * records success, forgets failed samples, and then runs the parked action with the status, which
 * every action checks before playing.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.braravik.kids.R;

import logger.Logger;

public class SoundPoolManager {

    private SoundPool soundPool;

    // Each sound is loaded once: raw id -> sample id, and the samples that finished loading.
    private final SparseIntArray samples = new SparseIntArray();
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    // What to play once a sample finishes loading, per sample id.
    private final SparseArray<SoundPool.OnLoadCompleteListener> waiting = new SparseArray<>();

    /**
     * The holder class creates the instance, and with it the pool, on first access.
     */
    public static SoundPoolManager getInstance() {
        return SoundPoolManagerInfo.instance;
    }

    public static class SoundPoolManagerInfo {
        private static SoundPoolManager instance = new SoundPoolManager();
    }

    private SoundPoolManager() {
        initSoundPool();
    }

    private void initSoundPool() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // With one stream and the same priority on every play, a new sound replaces the one
            // that is playing.
            builder.setMaxStreams(1);

            AudioAttributes.Builder attr = new AudioAttributes.Builder();
            attr.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attr.build());
            soundPool = builder.build();

        } else {
            // Older constructor with the same single music stream; the last argument is the
            // sample-rate converter quality.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                // A status of 0 means success, and only then is the sample marked ready for later
                // requests.
                loaded.put(sampleId, true);
            } else if (samples.indexOfValue(sampleId) >= 0) {
                // A failed sample is loaded again on its next request.
                samples.removeAt(samples.indexOfValue(sampleId));
            }
            // The parked action is removed before it runs, so a later request registers afresh;
            // after a failure it still runs, and its status check skips playback.
            SoundPool.OnLoadCompleteListener play = waiting.get(sampleId);
            waiting.remove(sampleId);
            if (play != null) {
                play.onLoadComplete(pool, sampleId, status);
            }
        });
    }

    // The sample of rawId, loaded on its first request.
    private int load(Context context, int rawId) {
        // SparseIntArray.get returns 0 for an unknown raw id, which marks a resource not yet
        // requested. The first request starts the load, and later requests reuse the stored sample
        // id even while it is still loading.
        int sampleId = samples.get(rawId);
        if (sampleId == 0) {
            sampleId = soundPool.load(context, rawId, 1);
            samples.put(rawId, sampleId);
        }
        return sampleId;
    }

    // Plays at once when the sample is loaded, else when it finishes loading.
    private void whenLoaded(int sampleId, SoundPool.OnLoadCompleteListener play) {
        // Only one action is parked per sample, so a second request made while the sample is still
        // loading replaces the first, and only the latest plays. A sample that is already ready
        // runs the action with a status of 0.
        if (loaded.get(sampleId)) {
            play.onLoadComplete(soundPool, sampleId, 0);
        } else {
            waiting.put(sampleId, play);
        }
    }

    public void playClick(Context context) {
        if (context == null) {
            return;
        }

        try {
            int result = load(context, R.raw.click_btn);

            whenLoaded(result, (soundPool, sampleId, status) -> playClickLoaded(result, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays at full volume on both channels, with priority 1, no repeat and normal rate.
     */
    private static void playClickLoaded(int result, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }

    public void playSound(Context context, int rawId) {
        if (context == null) {
            return;
        }

        try {
            final long startTime = System.currentTimeMillis();
            int result = load(context, rawId);

            whenLoaded(result, (soundPool, sampleId, status) -> playSoundLoaded(startTime, result, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playSoundLoaded(long startTime, int result, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            // Logs the milliseconds between the request and playback, which include any wait for
            // loading.
            Logger.error("dx : " + (System.currentTimeMillis() - startTime));
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }


    public void playSoundWithCallback(Context context, int rawId, PlayCallback callback) {
        if (context == null) {
            return;
        }

        try {
            final long startTime = System.currentTimeMillis();
            int result = load(context, rawId);

            whenLoaded(result, (soundPool, sampleId, status) -> playSoundWithCallbackLoaded(startTime, result, callback, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playSoundWithCallbackLoaded(long startTime, int result, PlayCallback callback, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            Logger.error("dx : " + (System.currentTimeMillis() - startTime));
            // The stream id is 0 if SoundPool could not start the sound, and the callback receives
            // it either way, for example to pass to stopSound; after a failed load the callback is
            // never called.
            int streamId = soundPool.play(sampleId, 1, 1, 1, 0, 1);
            if (callback != null) {
                callback.play(streamId);
            }
        }
    }

    public void playLooped(Context context, int rawId, int loop) {
        if (context == null) {
            return;
        }

        try {
            int result = load(context, rawId);

            whenLoaded(result, (soundPool, sampleId, status) -> playLoopedLoaded(result, loop, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playLoopedLoaded(int result, int loop, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            // loop goes straight to SoundPool: 0 plays once, -1 repeats forever, and 2 plays three
            // times.
            soundPool.play(sampleId, 1, 1, 1, loop, 1);
        }
    }

    /**
     * Takes a stream id returned by a play, not a raw id or a sample id.
     */
    public void stopSound(int soundId) {
        try {
            if (soundPool != null) {
                soundPool.stop(soundId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PlayCallback {
        void play(int streamId);
    }
}
