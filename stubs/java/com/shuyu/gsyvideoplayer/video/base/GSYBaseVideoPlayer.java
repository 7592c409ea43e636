// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served): the fullscreen button, which shows a
// copy of the player over the whole window and hands the playback over to it and back.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected ImageView mFullscreenButton;
    private GSYBaseVideoPlayer normalPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setOnClickListener(v -> {
            if (normalPlayer == null) {
                startWindowFullscreen(getContext(), false, false);
            } else {
                normalPlayer.resolveNormalVideoShow(this, (ViewGroup) getParent(), (GSYVideoPlayer) this);
            }
        });
        mBottomContainer.addView(mFullscreenButton);
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * The context, actionBar and statusBar arguments are ignored here, so the bars stay as they
     * are; in GSYVideoPlayer the two flags say whether the action bar and status bar are hidden
     * while fullscreen.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = getActivityContext().findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.normalPlayer = this;
        copyState(this, full);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GSYVideoManager.instance().setListener(full);
        return full;
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        vp.removeView(oldF);
        if (gsyVideoPlayer != null) copyState(gsyVideoPlayer, this);
        GSYVideoManager.instance().setListener(this);
        if (mTextureView.isAvailable()) onSurfaceAvailable(new Surface(mTextureView.getSurfaceTexture()));
    }

    private static void copyState(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.setUp(from.mUrl, from.mCache, from.mCachePath, from.mTitle);
        to.mCurrentState = from.mCurrentState;
        to.mHadPlay = from.mHadPlay;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mIVideoProgressChanged = from.mIVideoProgressChanged;
        to.mISeekBarProgressChanged = from.mISeekBarProgressChanged;
        to.mTotalTimeTextView.setText(from.mTotalTimeTextView.getText());
        to.updateStartImage();
        if (to.mCurrentState == CURRENT_STATE_PLAYING) to.startProgressTimer();
        from.cancelProgressTimer();
    }
}
