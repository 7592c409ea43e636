// Stand-in for HmStandardGSYVideoPlayer, the standard player of the app's GSYVideoPlayer fork (not in the
// tree): adds the lock button, the expand button and the switches for the title bar, the bottom panel
// and the fullscreen button.
package com.braravik.kids.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class HmStandardGSYVideoPlayer extends GSYVideoPlayer {

    public interface ExpendClickListener {
        void onClick();
    }

    protected View mExpendView;
    protected ImageView mLockScreen;
    protected boolean mLockCurScreen;
    protected boolean mLocked;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWigetFull;
    protected boolean mConcise;
    private ExpendClickListener expendClickListener;

    public HmStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HmStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ImageView expend = new ImageView(context);
        expend.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        expend.setVisibility(GONE);
        expend.setOnClickListener(v -> {
            if (expendClickListener != null) expendClickListener.onClick();
        });
        mBottomContainer.addView(expend);
        mExpendView = expend;

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(v -> {
            mLocked = !mLocked;
            mBottomContainer.setVisibility(mLocked ? GONE : VISIBLE);
            mTopContainer.setVisibility(mLocked ? GONE : VISIBLE);
        });
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void showAllWidget() {
        if (mLocked) return;
        super.showAllWidget();
    }

    public void setExpendClick(ExpendClickListener listener) {
        expendClickListener = listener;
    }

    public void setDisplayTop(boolean display) {
        mTopContainer.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayBottomPanel(boolean display) {
        mBottomContainer.setVisibility(display ? VISIBLE : GONE);
    }

    public void setCustomFullscreen(boolean custom) {
        mFullscreenButton.setVisibility(custom ? VISIBLE : GONE);
    }

    public void setLockCurScreen(boolean lockCurScreen) {
        mLockCurScreen = lockCurScreen;
        mLockScreen.setVisibility(lockCurScreen || (mNeedLockFull && mIfCurrentIsFullscreen) ? VISIBLE : GONE);
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        setLockCurScreen(mLockCurScreen);
    }

    /** Swipe gestures are not part of the stand-in; the flag is kept. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    /** Kept as set; nothing in the stand-in reads it. */
    public void setConcise(boolean concise) {
        mConcise = concise;
    }

    public boolean getConcise() {
        return mConcise;
    }

    public ImageView getLockScreenImageView() {
        return mLockScreen;
    }
}
