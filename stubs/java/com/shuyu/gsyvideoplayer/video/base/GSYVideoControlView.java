// Stand-in for GSYVideoPlayer's GSYVideoControlView as the app's fork has it (not served): the player
// view with its video surface, the controls (start/pause, time, seek bar, title) and the playback states,
// playing through GSYVideoManager's MediaPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.io.File;
import java.util.Locale;

public abstract class GSYVideoControlView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    public interface IVideoProgressChanged {
        void onChange(SeekBar seekBar, int progress, boolean fromUser, int max);
    }

    public interface ISeekBarProgressChanged {
        void onChange(String url, long fromPosition, long toPosition);
    }

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected long mCurrentPosition;
    protected long mSeekOnStart = -1;
    protected int mRotate;
    protected int mBufferPoint;
    protected int mDismissControlTime = 2500;
    protected boolean mIsTouchWiget = true;
    protected boolean mShieldAllControl;
    protected boolean mPauseBeforePrepared;
    protected GSYRenderView mTextureView;
    protected ImageView mStartButton;
    protected SeekBar mProgressBar;
    public TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected View mThumbImageView;
    protected LinearLayout mTopContainer;
    protected LinearLayout mBottomContainer;
    protected VideoStateChangeListener mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected IVideoProgressChanged mIVideoProgressChanged;
    protected ISeekBarProgressChanged mISeekBarProgressChanged;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 300);
        }
    };
    private final Runnable dismissControlTask = this::hideAllWidget;
    private long seekFrom;

    public GSYVideoControlView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureView = new GSYRenderView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                onSurfaceAvailable(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                onSurfaceSizeChanged(new Surface(texture), width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        inflate(context, getLayoutId(), this);

        mTopContainer = new LinearLayout(context);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(v -> getActivityContext().onBackPressed());
        mTopContainer.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTopContainer.addView(mTitleTextView);
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mProgressBar = new SeekBar(context);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mIVideoProgressChanged != null && fromUser) {
                    mIVideoProgressChanged.onChange(seekBar, (int) ((long) getDuration() * progress / seekBar.getMax()), true, getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekFrom = getCurrentPositionWhenPlaying();
                cancelProgressTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long to = (long) getDuration() * seekBar.getProgress() / seekBar.getMax();
                seekTo(to);
                if (mISeekBarProgressChanged != null) {
                    mISeekBarProgressChanged.onChange(mUrl, seekFrom, to);
                }
                if (mCurrentState == CURRENT_STATE_PLAYING) startProgressTimer();
            }
        });
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mBottomContainer.addView(mStartButton);
        mBottomContainer.addView(mCurrentTimeTextView);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomContainer.addView(mTotalTimeTextView);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        bottom.bottomMargin = (int) (56 * getResources().getDisplayMetrics().density);
        addView(mBottomContainer, bottom);

        setOnClickListener(v -> {
            if (mShieldAllControl) return;
            if (mBottomContainer.getVisibility() == VISIBLE) {
                hideAllWidget();
            } else {
                showAllWidget();
            }
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        mCurrentState = CURRENT_STATE_PREPAREING;
        mPauseBeforePrepared = false;
        GSYVideoManager.instance().prepare(mUrl, this);
    }

    public void onPrepared() {
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        mHadPlay = true;
        if (mThumbImageView != null) mThumbImageView.setVisibility(GONE);
        mTotalTimeTextView.setText(stringForTime(getDuration()));
        if (mPauseBeforePrepared) {
            mCurrentState = CURRENT_STATE_PAUSE;
            updateProgress();
        } else {
            GSYVideoManager.instance().start();
            mCurrentState = CURRENT_STATE_PLAYING;
            startProgressTimer();
        }
        updateStartImage();
    }

    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        mProgressBar.setProgress(mProgressBar.getMax());
        updateStartImage();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
        updateStartImage();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    public void onInfo(int what, int extra) {
    }

    public void onBufferingUpdate(int percent) {
        // The percent is only stored and passed to the progress listener. The seek bar's secondary
        // progress is never set here, while GSYVideoPlayer shows the buffered share there.
        mBufferPoint = percent;
    }

    public void onVideoReset() {
        mCurrentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
        updateStartImage();
    }

    public void onSurfaceAvailable(Surface surface) {
        GSYVideoManager.instance().setDisplay(surface);
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack == null) return;
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
            else mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
            if (mVideoAllCallBack == null) return;
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
            else mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onStartReplay(mUrl, mTitle, this);
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
            GSYVideoManager.instance().pause();
            mCurrentState = CURRENT_STATE_PAUSE;
            cancelProgressTimer();
            updateStartImage();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = false;
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (seek && mCurrentPosition > 0) GSYVideoManager.instance().seekTo(mCurrentPosition);
            GSYVideoManager.instance().start();
            mCurrentState = CURRENT_STATE_PLAYING;
            startProgressTimer();
            updateStartImage();
        }
    }

    public void release() {
        if (GSYVideoManager.instance().getListener() == this) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    public void seekTo(long position) {
        GSYVideoManager.instance().seekTo(position);
        updateProgress();
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public int getDuration() {
        return GSYVideoManager.instance().getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return GSYVideoManager.instance().getCurrentPosition();
        }
        return 0;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    public void setVideoAllCallBack(VideoStateChangeListener callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setIVideoProgressChanged(IVideoProgressChanged listener) {
        mIVideoProgressChanged = listener;
    }

    public void setISeekBarProgressChanged(ISeekBarProgressChanged listener) {
        mISeekBarProgressChanged = listener;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /** Swipe gestures (seek, volume, brightness) are not part of the stand-in; the flag is kept. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShieldAllControlView(boolean shield) {
        mShieldAllControl = shield;
        if (shield) hideAllWidget();
    }

    protected void showAllWidget() {
        mTopContainer.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(VISIBLE);
        handler.removeCallbacks(dismissControlTask);
        handler.postDelayed(dismissControlTask, mDismissControlTime);
    }

    public void hideAllWidget() {
        mTopContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        handler.post(progressTask);
    }

    public void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    private void updateProgress() {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        mProgressBar.setProgress(progress);
        if (mIVideoProgressChanged != null) {
            mIVideoProgressChanged.onChange(mProgressBar, position, false, duration);
        }
        mCurrentTimeTextView.setText(stringForTime(position));
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, mBufferPoint, position, duration);
        }
    }

    protected void updateStartImage() {
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    /** The cover shown over the video until it first plays. */
    public void setThumbImageView(View view) {
        if (mThumbImageView != null) removeView(mThumbImageView);
        mThumbImageView = view;
        addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(mHadPlay ? GONE : VISIBLE);
    }

    /** Hands the listener the current frame of the video surface. */
    public void taskShotPic(GSYVideoShotListener listener) {
        listener.getBitmap(mTextureView.getBitmap());
    }

    public Activity getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static String stringForTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
