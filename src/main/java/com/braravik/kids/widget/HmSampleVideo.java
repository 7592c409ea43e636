/*
 * A video player view that adds its own controls on top of the standard player it extends:
 * ten-second rewind and fast-forward, mute, 90-degree rotation steps, mirroring, and a popup to
 * switch between two definitions taken from switchList. The surface callbacks reapply rotation and
 * mirroring whenever the render surface appears or is resized. Entering or leaving fullscreen
 * copies the definition, scale and mirror state between the two player instances. Buffering events
 * start an eight-second watchdog that pauses playback and notifies BufferCallback if buffering
 * does not end first. The popup auto-hide and the watchdog run on java.util.Timer threads and post
 * their UI work back to a main-thread handler.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braravik.kids.KidsApplication;
import com.braravik.kids.R;
import com.braravik.kids.bean.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.pop.SmartPopupWindow;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HmSampleVideo extends HmStandardGSYVideoPlayer {


    /**
     * Sources per definition; index 0 is played as standard definition and index 1 as high
     * definition, so switching needs at least two entries.
     */
    private List<SwitchVideoModel> switchList = new ArrayList<>();

    /**
     * Cycled 0 to 4 by moreScale and copied across fullscreen, but no shown code reads it to
     * change the picture.
     */
    private int scaleMode = 0;
    /**
     * Mirror mode read by applyTransform: 0 is none, 1 is left-right and 2 is top-bottom.
     */
    private int transformMode = 0;
    /**
     * Selects the entry of switchList that setUpList plays; only 0 and 1 are set by the definition
     * popup.
     */
    private int definitionIndex = 0;
    /**
     * Label shown on switchSize; kept in step with definitionIndex so fullscreen can copy both.
     */
    private String definitionName = "标清";
    private boolean muted = false;
    /**
     * Seek step in milliseconds for rewind and fast-forward.
     */
    private int seekStep = 10000;
    /**
     * Once true, onInfo stops passing events to the superclass; it is set by the buffering
     * watchdog or by setShowDownload.
     */
    private boolean showDownload = false;

    /**
     * Timer that dismisses the definition popup four seconds after it opens.
     */
    private Timer hideTimer;
    private TextView changeTransform;
    private TextView changeRotate;
    private TextView switchSize;
    private ImageView rewind;
    private ImageView fastForward;
    private TextView moreScale;
    private View playControllerView;
    public ImageView mute;
    private Context context;
    private View popupView;
    private SmartPopupWindow popupWindow;
    private HideTask hideTask;
    private View homeWork;
    private OperationClickListener operationClickListener;
    /**
     * Timer for the buffering watchdog; pauseTask identifies the current run so a stale one can
     * tell it was replaced.
     */
    private Timer pauseTimer;
    private PauseTask pauseTask;
    private BufferCallback bufferCallback;
    private SwitchSizeListener switchSizeListener;
    public SeekListener seekListener;

    public HmSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HmSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmSampleVideo(Context context) {
        super(context);
    }

    public ImageView getMute() {
        return mute;
    }

    /**
     * Finds the extra controls right after the superclass has set up its layout, so the ids from
     * getLayoutId must exist there.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        this.context = context;
        initViews();
    }

    public TextView getMoreScale() {
        return moreScale;
    }

    public TextView getSwitchSize() {
        return switchSize;
    }

    public TextView getChangeRotate() {
        return changeRotate;
    }

    public ImageView getRewind() {
        return rewind;
    }

    public ImageView getFastForward() {
        return fastForward;
    }

    private void initViews() {
        mute = findViewById(R.id.iv_mute);
        rewind = findViewById(R.id.iv_video_rewind);
        fastForward = findViewById(R.id.iv_video_fast_forward);
        playControllerView = findViewById(R.id.rl_controller_play);
        moreScale = findViewById(R.id.moreScale);
        switchSize = findViewById(R.id.switchSize);
        changeRotate = findViewById(R.id.change_rotate);
        changeTransform = findViewById(R.id.change_transform);
        homeWork = findViewById(R.id.tv_operation);

        // The operation button only forwards the tap to operationClickListener, if one is set.
        homeWork.setOnClickListener(this::onOperationClick);
        rewind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int duration = getDuration();
                int currentPosition = getCurrentPositionWhenPlaying();
                // Example: at 4000 ms a 10000 ms step gives -6000, so the else branch seeks to 0
                // and reports 0 as the new position.
                int time = currentPosition - seekStep;

                // When the target lies beyond the duration, neither branch runs and no seek
                // happens.
                if (time >= 0 && time <= duration) {
                    Debuger.printfLog("->>mIvBack  seekTo " + time);
                    getGSYVideoManager().seekTo(time);
                    if (seekListener != null) {
                        seekListener.onChange(mTitle, "backward", currentPosition, time);
                    }
                } else if (time < 0) {
                    getGSYVideoManager().seekTo(0);
                    if (seekListener != null) {
                        seekListener.onChange(mTitle, "backward", currentPosition, 0);
                    }
                }
            }
        });
        // Forward seeks only when the target is within the duration: at 55000 of 60000 ms, 65000
        // is past the end and the tap does nothing.
        fastForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int duration = getDuration();
                int currentPosition = getCurrentPositionWhenPlaying();
                int time = currentPosition + seekStep;

                if (time >= 0 && time <= duration) {
                    Debuger.printfLog("->>mIvBack  seekTo " + time);
                    getGSYVideoManager().seekTo(time);
                    if (seekListener != null) {
                        seekListener.onChange(mTitle, "forward", currentPosition, time);
                    }
                }
            }
        });
        // Mute is a toggle kept in muted and passed to the GSYVideoManager singleton, so it
        // applies to that shared manager rather than to this view alone.
        mute.setOnClickListener(this::onMuteClick);

        // Ignored until playback has started; each tap advances scaleMode through 0,1,2,3,4 and
        // back to 0.
        moreScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHadPlay) {
                    return;
                }
                if (scaleMode == 0) {
                    scaleMode = 1;
                } else if (scaleMode == 1) {
                    scaleMode = 2;
                } else if (scaleMode == 2) {
                    scaleMode = 3;
                } else if (scaleMode == 3) {
                    scaleMode = 4;
                } else if (scaleMode == 4) {
                    scaleMode = 0;
                }
            }
        });

        switchSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefinitionPopup();
            }
        });
        // Each tap adds 90 degrees to the texture view rotation relative to the inherited base
        // mRotate. With mRotate 0 the steps are 0, 90, 180, 270 and then back to 0, because the
        // difference of 270 triggers the reset.
        changeRotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHadPlay) {
                    return;
                }
                if ((mTextureView.getRotation() - mRotate) == 270) {
                    mTextureView.setRotation(mRotate);
                    mTextureView.requestLayout();
                } else {
                    mTextureView.setRotation(mTextureView.getRotation() + 90f);
                    mTextureView.requestLayout();
                }
            }
        });

        // Cycles transformMode 0, 1, 2, 0 and applies it at once; it is ignored before playback
        // has started.
        changeTransform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHadPlay) {
                    return;
                }
                if (transformMode == 0) {
                    transformMode = 1;
                } else if (transformMode == 1) {
                    transformMode = 2;
                } else if (transformMode == 2) {
                    transformMode = 0;
                }
                applyTransform();
            }
        });
    }

    private void onOperationClick(View view) {
        if (operationClickListener != null) {
            operationClickListener.click();
        }
    }

    /**
     * Flips the mute state, applies it to the manager and swaps the icon to match.
     */
    private void onMuteClick(View view) {
        muted = !muted;
        GSYVideoManager.instance().setNeedMute(muted);
        mute.setImageResource(muted ? R.drawable.video_ic_sound_mute : R.drawable.video_ic_sound);
    }

    /**
     * A new surface size changes the pivot that mirroring uses, so the matrix is rebuilt with the
     * new width and height.
     */
    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        applyTransform();
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Rotation goes back to the base angle and the current mirror mode is reapplied, so a
        // recreated surface does not keep a stale or missing transform.
        restoreRotation();
        applyTransform();
    }

    /**
     * 变换镜像
     */
    protected void applyTransform() {
        // Builds a fresh scale matrix for the texture view from transformMode and sets the button
        // label to match. Mode 0 uses a scale of 1,1, which clears any earlier mirroring; values
        // outside 0 to 2 leave the view untouched.
        switch (transformMode) {
            case 0:
                Matrix transformMatrix = new Matrix();
                transformMatrix.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transformMatrix);
                changeTransform.setText("旋转镜像");
                mTextureView.invalidate();
                return;
            case 1:
                transformMatrix = new Matrix();
                // Scaling x by -1 around half of getWidth() mirrors left to right.
                transformMatrix.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transformMatrix);
                changeTransform.setText("左右镜像");
                mTextureView.invalidate();
                return;
            case 2:
                transformMatrix = new Matrix();
                // Scaling y by -1 around half of getHeight() mirrors top to bottom.
                transformMatrix.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transformMatrix);
                changeTransform.setText("上下镜像");
                mTextureView.invalidate();
                return;
        }


    }


    /**
     * Stores the list and starts from the entry at the current definitionIndex; an empty list, or
     * an index past its end, throws IndexOutOfBoundsException from get.
     */
    public boolean setUpList(List<SwitchVideoModel> videoList, boolean cacheWithPlay, String title) {
        switchList = videoList;
        return setUp(videoList.get(definitionIndex).getUrl(), cacheWithPlay, title);
    }

    /**
     * Same as the overload above, but passes cachePath through to setUp.
     */
    public boolean setUpList(List<SwitchVideoModel> videoList, boolean cacheWithPlay, File cachePath, String title) {
        switchList = videoList;
        return setUp(videoList.get(definitionIndex).getUrl(), cacheWithPlay, cachePath, title);
    }

    /**
     * The superclass creates the fullscreen player; this copies the definition, scale mode, mirror
     * mode and source list onto it, and refreshes its label so fullscreen shows the same
     * definition.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        HmSampleVideo gsyVideoPlayer = (HmSampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.definitionIndex = definitionIndex;
        gsyVideoPlayer.scaleMode = scaleMode;
        gsyVideoPlayer.transformMode = transformMode;
        gsyVideoPlayer.switchList = switchList;
        gsyVideoPlayer.definitionName = definitionName;
        gsyVideoPlayer.switchSize.setText(definitionName);
        return gsyVideoPlayer;
    }


    /**
     * Called when fullscreen closes: pulls the state back from the fullscreen player and sets up
     * the source again at the definition chosen there.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            HmSampleVideo sampleVideo = (HmSampleVideo) gsyVideoPlayer;
            definitionIndex = sampleVideo.definitionIndex;
            scaleMode = sampleVideo.scaleMode;
            transformMode = sampleVideo.transformMode;
            definitionName = sampleVideo.definitionName;
            switchSize.setText(definitionName);
            setUpList(switchList, mCache, mCachePath, mTitle);
        }
    }

    /**
     * Resets the rotation to the base angle, but only after playback has started.
     */
    private void restoreRotation() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();

    }

    /**
     * Opens a new popup anchored to switchSize each time and arms the four-second auto-hide. It
     * does nothing before playback has started.
     */
    private void showDefinitionPopup() {
        if (!mHadPlay) {
            return;
        }
        startHideTimer();
        popupView = LayoutInflater.from(context).inflate(R.layout.video_hd, null);
        SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.build(context, popupView);
        builder.createPopupWindow()
                .showAtAnchorView(switchSize, 1, 0);
        popupWindow = builder.getPopupWindow();
        TextView tvHdVideo = popupView.findViewById(R.id.tv_hd_video);
        TextView tvNormalVideo = popupView.findViewById(R.id.tv_normal_video);
        // The button for the current definition is given the first highlight background and the
        // other one the second.
        if (definitionIndex == 0) {
            highlightNormalButton(tvHdVideo, tvNormalVideo);
        } else {
            highlightHdButton(tvHdVideo, tvNormalVideo);
        }
        // Tapping HD always notifies switchSizeListener first. When already at index 1 it only
        // shows a toast. Otherwise it switches only while playing or paused, and in every case it
        // dismisses the popup and cancels the auto-hide.
        tvHdVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchSizeListener != null) {
                    switchSizeListener.onClick();
                }
                if (definitionIndex == 1) {
                    Toast.makeText(getContext(), "已经是 高清", Toast.LENGTH_LONG).show();
                } else {
                    if (mCurrentState == CURRENT_STATE_PLAYING
                            || mCurrentState == CURRENT_STATE_PAUSE) {
                        // The URL is read before the player is released, so the delayed runnable
                        // starts from a value that no longer depends on switchList.
                        final String url = switchList.get(1).getUrl();
                        onVideoPause();
                        // The position is saved after the pause and before the release, so the new
                        // source can resume at the same point.
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        // The new source is set up 500 ms after the release; on start it seeks to
                        // the saved position and hides the controls again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, mCachePath, mTitle);
                                //  seek 到来获取新源之前的位置
                                setSeekOnStart(currentPosition);
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);

                        // The label and index change straight away, before the delayed restart
                        // runs, so a second tap in the meantime sees index 1 and only shows the
                        // toast.
                        definitionName = "高清";
                        switchSize.setText("高清");
                        definitionIndex = 1;
                        highlightNormalButton(tvHdVideo, tvNormalVideo);
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                cancelHideTimer();
            }
        });

        // Mirrors the HD handler for index 0: it checks for index 0, plays switchList entry 0 and
        // sets the standard-definition label.
        tvNormalVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchSizeListener != null) {
                    switchSizeListener.onClick();
                }
                if (definitionIndex == 0) {
                    Toast.makeText(getContext(), "已经是 标清", Toast.LENGTH_LONG).show();
                } else {
                    if (mCurrentState == CURRENT_STATE_PLAYING
                            || mCurrentState == CURRENT_STATE_PAUSE) {
                        final String url = switchList.get(0).getUrl();
                        onVideoPause();
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, mCachePath, mTitle);
                                //  seek 到来获取新源之前的位置
                                setSeekOnStart(currentPosition);
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);

                        definitionName = "标清";
                        switchSize.setText("标清");
                        definitionIndex = 0;
                        highlightHdButton(tvHdVideo, tvNormalVideo);
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                cancelHideTimer();
            }
        });
    }

    /**
     * Any earlier timer is cancelled first. A new Timer and task are made each time, because a
     * cancelled Timer or an already-scheduled TimerTask cannot be scheduled again.
     */
    protected void startHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new HideTask();
        hideTimer.schedule(hideTask, 4000);
    }

    /**
     * Safe to call repeatedly; the fields are nulled so startHideTimer always builds new ones.
     */
    protected void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    private void highlightHdButton(TextView tvHdVideo, TextView tvNormalVideo) {
        tvHdVideo.setBackgroundResource(R.drawable.video_pop_hd_btn_bg1);
        tvNormalVideo.setBackgroundResource(R.drawable.video_pop_normal_btn_bg2);
    }

    private void highlightNormalButton(TextView tvHdVideo, TextView tvNormalVideo) {
        tvHdVideo.setBackgroundResource(R.drawable.video_pop_hd_btn_bg2);
        tvNormalVideo.setBackgroundResource(R.drawable.video_pop_normal_btn_bg1);
    }

    /**
     * Runs on the Timer thread, so it posts the dismissal to the main looper, where the popup can
     * be touched.
     */
    private class HideTask extends TimerTask {

        @Override
        public void run() {
            // The dismissal is skipped when no activity context is available.
            if (getActivityContext() != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(this::dismissPopup);
            }
        }

        private void dismissPopup() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public void setOperationClick(OperationClickListener listener) {
        this.operationClickListener = listener;
    }

    public void setISwitchSize(SwitchSizeListener switchSizeListener) {
        this.switchSizeListener = switchSizeListener;
    }

    /**
     * Buffering start (701) arms the pause watchdog and buffering end (702) disarms it. The
     * watchdog logic runs even when showDownload suppresses the superclass handling.
     */
    @Override
    public void onInfo(int what, int extra) {
        if (!showDownload) {
            super.onInfo(what, extra);
        }
        Debuger.printfLog("->> onInfo what:" + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Debuger.printfLog("->> 计时器");
                startPauseTimer();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Debuger.printfLog("->> 取消计时器");
                cancelPauseTimer();
                break;
        }
    }

    /**
     * Forwards each buffering percentage to bufferCallback after the superclass has handled it.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (bufferCallback != null) {
            bufferCallback.onBufferUpdate(percent);
        }
    }

    /**
     * Restarting cancels any pending watchdog, so the eight seconds are always counted from the
     * latest buffering start.
     */
    protected void startPauseTimer() {
        cancelPauseTimer();
        pauseTimer = new Timer();
        pauseTask = new PauseTask();
        pauseTimer.schedule(pauseTask, 8 * 1000);
    }

    /**
     * Clears both fields; PauseTask compares against pauseTask, so clearing it also disarms a run
     * that has already been posted.
     */
    protected void cancelPauseTimer() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        if (pauseTask != null) {
            pauseTask.cancel();
            pauseTask = null;
        }
    }

    /**
     * Lets the host clear or set the flag that the watchdog sets on timeout.
     */
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    private class PauseTask extends TimerTask {

        @Override
        public void run() {
            Debuger.printfLog("->> 暂停视频");
            // The timer fields, the pause and the callback are handled on the handler from
            // KidsApplication.getMainHandler(), not on this Timer thread. A 702 or a new 701 that
            // came first has replaced this task there, and then nothing is paused.
            KidsApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only the task still stored in pauseTask may act; a run that was cancelled or
                    // replaced returns here.
                    if (pauseTask != PauseTask.this) {
                        return;
                    }
                    cancelPauseTimer();
                    onVideoPause();
                    // After the timeout, onInfo no longer forwards events to the superclass until
                    // setShowDownload(false) is called.
                    showDownload = true;
                    if (bufferCallback != null) {
                        bufferCallback.onPauseTimeout();
                    }
                }
            });
        }
    }

    public void setBufferCallback(BufferCallback bufferCallback) {
        this.bufferCallback = bufferCallback;
    }

    /**
     * Receives taps on the operation button.
     */
    public interface OperationClickListener {
        /**
         * 操作按钮的点击事件
         */
        void click();
    }

    /**
     * Notified on every tap of either definition button, before the switch is checked.
     */
    public interface SwitchSizeListener {
        void onClick();
    }

    public interface BufferCallback {
        /**
         * 缓冲更新时触发方法
         * @param percent 百分比
         */
        void onBufferUpdate(int percent);

        /**
         * Called on the main handler when buffering has lasted eight seconds without an end event,
         * after playback was paused.
         */
        void onPauseTimeout();
    }

    /**
     * Registers the listener for both rewind and fast-forward seeks, despite the forward-only
     * name.
     */
    public void setIVideoClickFastForward(SeekListener fastForwardListener) {
        this.seekListener = fastForwardListener;
    }

    /**
     * switchInfo is "backward" or "forward"; prePos and curPos are the positions in milliseconds
     * before and after the seek.
     */
    public interface SeekListener {
        void onChange(String title, String switchInfo, long prePos, long curPos);
    }

    public View getExpend() {
        return mExpendView;
    }

    public View getHomeWork() {
        return homeWork;
    }

    /**
     * The layout must contain every id that initViews looks up, or findViewById returns null and
     * setting the listeners fails.
     */
    @Override
    public int getLayoutId() {
        return R.layout.hm_sample_video;
    }
}
