/*
 * Plays drawable frames as an ImageView background, one step per frameDelay milliseconds. The
 * constructor posts frame 0, and each step sets its frame and posts the next one, wrapping to 0
 * when looping or stopping after the last frame. Steps report first frame, loop and finish to the
 * optional listener. A step that finds paused set stores its frame in pendingFrame and posts
 * nothing further.
 */
package com.braravik.kids.common.animation;

import android.widget.ImageView;

public class FrameAnimator {
    private ImageView imageView;
    private int[] frames;
    private int frameDelay;
    private boolean loop;
    private int lastFrame;

    private boolean paused;
    private int pendingState;
    private int pendingFrame;

    private FrameListener listener;

    public FrameAnimator(ImageView imageView, int[] frames, int frameDelay, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDelay = frameDelay;
        // With a single frame, lastFrame is 0, so frame 0 is both the first and the last step.
        this.lastFrame = frames.length - 1;
        this.loop = loop;

        showFrame(0);
    }

    private void showFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingState = 4;
                        pendingFrame = frame;
                    }
                    return;
                }
                // This also fires on every loop restart, right after onLooped, and before the
                // frame is drawn.
                if (frame == 0 && listener != null) {
                    listener.onFirstFrame();
                }
                FrameAnimator.this.imageView.setBackgroundResource(frames[frame]);
                if (frame == lastFrame) {
                    if (loop) {
                        if (listener != null) {
                            listener.onLooped();
                        }
                        showFrame(0);
                    } else {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                } else {
                    showFrame(frame + 1);
                }
            }
        }, frameDelay);
    }

    public interface FrameListener {

        public void onFirstFrame();

        public void onLooped();

        public void onFinished();
    }
}
