/*
 * Image view that can be dragged within its parent and snaps to a side when released. onTouchEvent
 * records the parent's size on ACTION_DOWN, moves the view by each ACTION_MOVE delta clamped to
 * that size, and on ACTION_UP treats a gesture of at most 10 pixels as a click before calling
 * snapToEdge. It returns true for every event, so OnFabClickListener rather than the platform's
 * click handling receives taps.
 */
package com.braravik.kids.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class DragFloatActionButton extends AppCompatImageView {
    // parentWidth，屏幕宽度(容器宽度)
    private int parentWidth;
    private int parentHeight;

    // ViewGroup
    private ViewGroup parentView;
    //OnClick 点击侦听
    private OnFabClickListener clickListener;
    //上一次触摸坐标
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Raw screen coordinates at ACTION_DOWN, compared with upX/upY to tell a tap from a drag.
     */
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //移动过大时，会出现目标越界问题，需要处理边界已在屏幕内
    //Y坐标越界的是刚好停留在屏幕底部，X轴越界的是刚好停留在最大宽度
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so deltas stay stable while the view itself moves.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                final ViewParent parent = getParent();

                lastTouchX = x;
                downX = x;

                lastTouchY = y;
                downY = y;

                if (parent != null) {
                    // Stops the parent from taking the gesture over, for example as a scroll,
                    // while the button is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                    parentView = (ViewGroup) parent;
                    // Parent bounds are read on each touch-down, so MOVE clamps use the size at
                    // the start of the gesture; they stay 0 until a down with a parent.
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Delta since the last event, not since down, so each move adds only the new
                // distance.
                final int dx = x - lastTouchX;
                final int dy = y - lastTouchY;

                //X Y 的 目标位置
                float translateX = getX() + dx;
                float translateY = getY() + dy;

                if (translateX < 0) {
                    translateX = 0;
                } else if (translateX > parentWidth - getWidth()) {
                    translateX = parentWidth - getWidth();
                }

                // An extra 1dp is kept clear of the parent's bottom edge; e.g. parent 1000px, view
                // 100px and density 2 give a maximum Y of 898.
                double oneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, this.getResources().getDisplayMetrics());
                if (translateY < 0) {
                    //小于0时，默认停留在0
                    translateY = 0;
                } else if (translateY > parentHeight-this.getHeight() - oneDp) {
                    //大于边界时，默认停留在边界
                    translateY = (float) ((parentHeight-this.getHeight()) - oneDp);
                }

                setX(translateX);
                setY(translateY);

                lastTouchX = x;
                lastTouchY = y;

                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                // Tap test: the larger of the horizontal and vertical distances must be at most 10
                // px, e.g. down (100,100) and up (106,108) count as a click.
                if (Math.max(Math.abs(Math.abs(upX) - Math.abs(downX)), Math.abs(Math.abs(upY) - Math.abs(downY))) <= 10) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
                //处理屏幕边界吸边动画
                snapToEdge(x);
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToEdge(int x) {
        // The side is chosen from the finger's raw x against half the parent width: the right half
        // animates to parentWidth − width, the left half to 0, both over 500 ms.
        if (x >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).
                    xBy(parentWidth - getWidth() - getX()).start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        }

    }

    public void setOnClickListener(OnFabClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnFabClickListener {
        void onClick();
    }

}
