package com.braravik.kids.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.braravik.kids.R;

import logger.Logger;

public class SoundPoolManager {

    private SoundPool soundPool;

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
            builder.setMaxStreams(1);

            AudioAttributes.Builder attr = new AudioAttributes.Builder();
            attr.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attr.build());
            soundPool = builder.build();

        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void playClick(Context context) {
        if (context == null) {
            return;
        }

        try {
            int result = soundPool.load(context, R.raw.click_btn, 1);

            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> playClickLoaded(result, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            final long l = System.currentTimeMillis();
            int result = soundPool.load(context, rawId, 1);

            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> playSoundLoaded(l, result, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playSoundLoaded(long l, int result, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            Logger.error("dx : " + (System.currentTimeMillis() - l));
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }


    public void playSoundWithCallback(Context context, int rawId, PlayCallback callback) {
        if (context == null) {
            return;
        }

        try {
            final long l = System.currentTimeMillis();
            int result = soundPool.load(context, rawId, 1);

            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> playSoundWithCallbackLoaded(l, result, callback, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playSoundWithCallbackLoaded(long l, int result, PlayCallback callback, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            Logger.error("dx : " + (System.currentTimeMillis() - l));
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
            int result = soundPool.load(context, rawId, 1);

            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> playLoopedLoaded(result, loop, soundPool, sampleId, status));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playLoopedLoaded(int result, int loop, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            soundPool.play(sampleId, 1, 1, 1, loop, 1);
        }
    }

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
