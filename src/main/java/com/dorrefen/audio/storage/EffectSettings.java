package com.dorrefen.audio.storage;

/**
 * 音频特效设置
 */
public class EffectSettings {

    private static final String tag = EffectSettings.class.getSimpleName();
    private EffectMode mode = EffectMode.Original;

    public EffectSettings(EffectMode mode) {
        this.mode = mode;
    }

    /**
     * Effect modes; the constructor sets the mode field.
     */
    public enum EffectMode {
        /**
         * 原音
         */
        Original,

        /**
         * 背景音乐
         */
        Music,

        /**
         * 人声
         */
        People,

        Maximal
    }
}
