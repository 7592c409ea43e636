// Stand-in for the app's LAME MP3 encoder (native libmp3lame through JNI, which can't load on this host):
// the same static calls, encoding MP3 for real through jump3r, a pure-Java port of LAME.
package com.dorrefen.audio;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameEncode {

    private static LameEncoder encoder;

    public static void init(int sampleRate, int channels, int sampleBits, int quality) {
        if (encoder != null) {
            encoder.close();
        }
        AudioFormat pcm = new AudioFormat(sampleRate, sampleBits, channels, true, false);
        encoder = new LameEncoder(pcm, LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, quality, false);
    }

    public static int encoder(short[] pcm, byte[] mp3buf, int samples) {
        byte[] bytes = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            bytes[2 * i] = (byte) pcm[i];
            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        return encoder.encodeBuffer(bytes, 0, bytes.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }
}
