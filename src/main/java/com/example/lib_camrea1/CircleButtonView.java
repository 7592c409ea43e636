/*
 * A round shutter button that sorts each touch by how long it was held: under 300 ms is a tap,
 * 300–499 ms is reported as too short, and 500 ms or more starts a long press that ends on
 * release. A runnable posted on down marks the long press and repaints the inner circle red; up or
 * cancel removes the runnable and makes exactly one listener call.
 */
package com.example.lib_camrea1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍摄按钮：轻点拍照；按住超过 LONG_PRESS_TIME 开始录像，松开结束；介于两者之间算按得太短
 */
public class CircleButtonView extends View {

    private static final long TAP_TIME = 300;
    private static final long LONG_PRESS_TIME = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTapListener onTapListener;
    private OnPressListener onPressListener;
    private long downTime;
    private boolean longPressed;
    /**
     * longPressed is set before the listener is notified, so the release that follows goes to
     * onPressFinish.
     */
    private final Runnable longPressRunnable = () -> {
        longPressed = true;
        if (onPressListener != null) {
            onPressListener.onLongPress();
        }
        invalidate();
    };

    public interface OnTapListener {
        void onTap();
    }

    public interface OnPressListener {
        void onLongPress();

        void onPressFinish();

        void onPressTooShort(int heldMillis);
    }

    public CircleButtonView(Context context) {
        super(context);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These overload View's listener setters with other types; View's own click and long-click
     * handling never runs, since down and up are consumed here without calling super.
     */
    public void setOnClickListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public void setOnLongClickListener(OnPressListener listener) {
        onPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // uptimeMillis is the clock postDelayed uses, so held and the 500 ms timer agree.
                downTime = SystemClock.uptimeMillis();
                longPressed = false;
                postDelayed(longPressRunnable, LONG_PRESS_TIME);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                // Example: released at 420 ms, the runnable never ran and 420 ≥ 300, so the result
                // is onPressTooShort(420); a cancel is timed the same way as a release.
                long held = SystemClock.uptimeMillis() - downTime;
                if (longPressed) {
                    longPressed = false;
                    invalidate();
                    if (onPressListener != null) {
                        onPressListener.onPressFinish();
                    }
                } else if (held < TAP_TIME) {
                    if (onTapListener != null) {
                        onTapListener.onTap();
                    }
                } else if (onPressListener != null) {
                    onPressListener.onPressTooShort((int) held);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer white disc fills the smaller side; the inner disc uses 80% of that radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(longPressed ? Color.RED : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, paint);
    }
}
