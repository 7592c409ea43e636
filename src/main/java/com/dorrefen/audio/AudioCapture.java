/*
 * Records from the microphone at a fixed format on a dedicated thread and passes each chunk of
 * samples to a listener. start creates and starts the AudioRecord before launching the thread, and
 * the volatile capturing flag stops the loop. stop waits for the thread before stopping and
 * releasing the record, so the record is never read after release.
 */
package com.dorrefen.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音采集：44.1kHz、双声道、16位PCM，在采集线程上把每次读到的数据交给监听
 */
public class AudioCapture {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /** 每次读取的样本数（short） */
    public static int BUFFER_SIZE = 2048;

    private CaptureListener captureListener;
    private AudioRecord audioRecord;
    private Thread captureThread;
    private volatile boolean capturing;

    public interface CaptureListener {
        void onCapture(short[] data, int readSize);
    }

    public void setCaptureListener(CaptureListener listener) {
        captureListener = listener;
    }

    public void start() {
        if (capturing) {
            return;
        }
        // getMinBufferSize returns a negative code on error, so the max falls back to BUFFER_SIZE
        // * 2 bytes (one read's worth of shorts). The size is then rounded down to whole 4-byte
        // frames, e.g. 3582 becomes 3580.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), BUFFER_SIZE * 2);
        // 整帧（双声道16位一帧4字节）
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize / 4 * 4);
        audioRecord.startRecording();
        capturing = true;
        // A second start while capturing returns early, so only one capture thread runs per
        // instance.
        captureThread = new Thread(this::capture, "AudioCapture");
        captureThread.start();
    }

    private void capture() {
        // The same array is reused for every read, so a listener that keeps data must copy it
        // before returning.
        short[] buffer = new short[BUFFER_SIZE];
        while (capturing) {
            // read blocks until samples arrive; negative error codes and zero reads are skipped
            // and the loop keeps trying.
            int readSize = audioRecord.read(buffer, 0, BUFFER_SIZE);
            // The listener runs on the capture thread, not the caller's thread.
            if (readSize > 0 && captureListener != null) {
                captureListener.onCapture(buffer, readSize);
            }
        }
    }

    /**
     * 等采集线程结束后才释放，返回后不会再有回调
     */
    public void stop() {
        if (!capturing) {
            return;
        }
        // Clearing the flag lets the loop exit after its current read returns, which join then
        // waits for.
        capturing = false;
        try {
            captureThread.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the interrupt flag is restored and release continues.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }
}
