/*
 * A course player screen that flattens the presenter's course data into one list of step headers,
 * playable segments and a trailing homework row, then walks that list in order. Video rows play in
 * the embedded player, and interaction rows are handed to the host Main2Activity. A chapter popup
 * lets the user jump to any row up to the furthest step reached. currentStepIndex marks the
 * playing row and baseMaxStepSequence the furthest step, which is reported through the presenter
 * after each video or interaction starts. A java.util.Timer counts viewing time per video, and
 * that time is posted as an analytics event whenever the count is saved.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.e.lib_base.MvpFragmentImp;
import com.e.lib_base.util.DebounceGuard;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.event.ChapterRefreshEvent;
import com.braravik.kids.event.InteractionPopEvent;
import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.CourseBean;
import com.braravik.kids.bean.ModuleJson;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.ResUnReadMedal;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.SwitchVideoModel;
import com.braravik.kids.biz.adapter.SubCourseAdapter;
import com.braravik.kids.biz.contract.SubCourseContract;
import com.braravik.kids.biz.presenter.SubCoursePresenter;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.widget.HmSampleVideo;
import com.braravik.kids.widget.PopupDirection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host context must be a Main2Activity: onAttach casts it and throws ClassCastException
 * otherwise, and interaction rows call into it.
 */
public class CourseActivity extends MvpFragmentImp implements SubCourseContract.SubCourseView {
    ////////////////////////////////// 播放video相关 /////////////////
    private com.kongzue.dialog.v2.CustomDialog downloadDialog;
    /**
     * Set only in bindDownloadDialog and not cleared afterwards; until then updateDownloadProgress
     * returns without doing anything.
     */
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;
    /**
     * Last buffer percent from the player, kept so a download dialog opened later starts from it
     * instead of zero.
     */
    private int downloadPercent;
    private PopupWindow chapterPopup;
    /**
     * Despite its name, it is read only by ChapterPopupDismissListener: while true, dismissing the
     * popup never resumes the video.
     */
    private boolean chapterPopupShowing = false;
    /**
     * Index into segments of the row now playing, or -1 when none matched; playCurrentSegment
     * increments it before reading, so callers set it one below the row they want.
     */
    private int currentStepIndex;
    /**
     * Largest stepSequences among child rows, raised by updateMaxStepSequence; openHomework
     * requires the furthest step to equal it, and the adapter receives it as the unlock step.
     */
    private int maxStepSequence;
    /**
     * Furthest step reached: loaded from the server in showCourseList, then only raised by
     * uploadStepProgress and showUpdate.
     */
    private int baseMaxStepSequence;
    /**
     * Read by fillEventInfo and saveVideoTime to name the step in analytics events.
     */
    private SubCourseBean.ReturnObjectBean.SubsectionListBean currentSegment;
    private SubCourseBean subCourseBean;
    /**
     * Layout: for each course, a header row (type "step", itemType 1) followed by its children
     * (itemType 2, the last one 3), and after all courses a single homework row (itemType 4) with
     * no segment type.
     */
    private List<SubCourseBean.ReturnObjectBean.SubsectionListBean> segments;
    /**
     * Assigned in onAttach; playSegment and preloadNextInteraction call it without a null check.
     */
    private Main2Activity mainActivity;

    ////////////////////////////////// 计时相关 /////////////////

    private Timer playbackTimer;
    private TimerTask playbackTask;
    /**
     * Zero or negative milliseconds; the timer counts down from zero, so the time watched is its
     * absolute value.
     */
    private long playbackTime;
    /**
     * Set when the popup is opened from the player, so closing it resumes the paused video and
     * timer; cleared when a row that replaces the video is picked.
     */
    private boolean resumeVideoOnChapterClose = false;
    /**
     * 尚未播放过视频
     */
    private boolean normalPlayback = true;
    /**
     * 周期
     */
    private long timerPeriod = 1000;

    private long maxPlaybackTime = timerPeriod * 100000;

    FrameLayout webviewContainer;
    /**
     * Looked up in initView; onPause uses it without a null check.
     */
    HmSampleVideo videoPlayer;
    RecyclerView chapterRecyclerView;
    /**
     * Null until the first showChapterPopup call, which showCourseList makes before anything
     * plays; showUpdate and playCurrentSegment return early while it is null.
     */
    private SubCourseAdapter segmentAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createSubCoursePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_course;
    }

    /**
     * Overridable factory; initView and uploadStepProgress cast presenter to SubCoursePresenter,
     * so an override must return that type or a subclass.
     */
    protected SubCoursePresenter createSubCoursePresenter() {
        return new SubCoursePresenter();
    }

    // 0: 从头开始 1:正在计时 2:暂停计时
    private int stateWorking = 0;

    /**
     * A new Timer is made on every start because a cancelled java.util.Timer cannot schedule
     * again. The delay is 0, so the first tick runs at once: a start followed by a pause 2.5 s
     * later sees ticks at 0, 1000 and 2000 ms and leaves the count at -3000.
     */
    private void startTimer() {
        Logger.debug(">>>> startTimer 创建计时器");
        playbackTimer = new Timer();
        playbackTask = new PlaybackTimerTask();
        playbackTimer.scheduleAtFixedRate(playbackTask, 0, timerPeriod);
    }

    /**
     * Discards the count and returns to the "from the start" state, so callers that want the time
     * reported call saveVideoTime first.
     */
    private void stopTimer() {
        if (null != playbackTimer) {
            playbackTimer.cancel();
            playbackTimer = null;
            playbackTask.cancel();
            playbackTask = null;
        }
        stateWorking = 0;
        playbackTime = 0;
    }

    /**
     * The argument is a command, not the current state: 0 and 2 start a new timer, 1 pauses.
     * playVideo passes 0, pauseVideoTimer 1, resumeVideoTimer 2.
     */
    private void onTimerStateChanged(int state) {
        switch (state) {
            case 0:
                startTimer();
                stateWorking = 1;
                break;
            case 1:
                pauseTimer();
                break;
            case 2:
                startTimer();
                stateWorking = 1;
                break;
            default:
        }
    }

    /**
     * Unlike stopTimer it keeps playbackTime, so a later start continues the same count; calling
     * it with nothing running only resets the fields.
     */
    private void pauseTimer() {
        if (null != playbackTimer) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (null != playbackTask) {
            playbackTask.cancel();
            playbackTask = null;
        }
        playbackTimer = null;
        playbackTask = null;
        stateWorking = 2;
    }

    // 每个周期将播放时间减去一个周期，保存时取绝对值
    private class PlaybackTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread and subtracts one period per tick, so after five
            // ticks the field holds -5000 and saveVideoTime reports 5000.
            playbackTime -= timerPeriod;
            if (playbackTime == 0) {
                this.cancel();
            }
            Logger.debug("sub>>>> timer_couting: " + playbackTime);
        }
    }

    @Override
    protected void initView() {
        // Both views are found before the load request below, because the course callbacks go on
        // to use videoPlayer.
        super.initView();
        webviewContainer = rootView.findViewById(R.id.fl_webview_container);
        videoPlayer = rootView.findViewById(R.id.video_player);
        ((SubCoursePresenter) presenter).loadSubCourse("1071", "1849588", false);
    }

    @Override
    public void showCourseList(List<CourseBean> teachPlatformArr, final SubCourseBean subCourseBean) {
        // Missing data returns before any field is touched, so the previous list, index and
        // adapter stay in place.
        if (teachPlatformArr == null || teachPlatformArr.isEmpty() || subCourseBean == null) {
            Logger.debug("课件章节是空的");
            return;
        }
        this.subCourseBean = subCourseBean;
        // The list is rebuilt from scratch on each call, and the adapter built by showChapterPopup
        // below receives this new list.
        segments = new ArrayList<>();
        for (CourseBean course : teachPlatformArr) {
            // 添加数据
            SubCourseBean.ReturnObjectBean.SubsectionListBean temp = new SubCourseBean.ReturnObjectBean.SubsectionListBean();
            // A synthetic header row carries the parent's name and, when the course has children,
            // the step number of its first child.
            temp.setStepName(course.getParentBean().getStepName());
            temp.setSegmentType("step");
            temp.setItemType(1);
            segments.add(temp);   // 添加点标题
            int sub = course.getChildBeanList().size();
            if (sub > 0) {
                // Because the header shares its first child's number, the lock check in
                // onChapterItemClick and the resume search below treat it the same as that child.
                // A course with no children leaves the header at the bean's default.
                temp.setStepSequences(course.getChildBeanList().get(0).getStepSequences());
            }
            for (int i = 0; i < sub; i++) {
                SubCourseBean.ReturnObjectBean.SubsectionListBean childBean = course.getChildBeanList().get(i);
                // A course with a single child gives that child the end style 3, never 2.
                if (i == sub - 1) {
                    childBean.setItemType(3);   // 设置为结束样式
                } else {
                    childBean.setItemType(2);   // 设置为普通样式
                }
                updateMaxStepSequence(childBean);
                segments.add(childBean);
            }
        }
        // The homework row has no segment type, so playSegment sends it to its final else branch,
        // which checks itemType 4.
        SubCourseBean.ReturnObjectBean.SubsectionListBean tp = new SubCourseBean.ReturnObjectBean.SubsectionListBean();
        tp.setItemType(4);
        segments.add(tp);   // 添加作业
        Logger.debug("_>>整理数据:" + new Gson().toJson(segments));
        // 获取之前的进度
        int prevProgress = subCourseBean.getReturnObject().getBaseStepSequence();
        // 获取当前的最大进度
        baseMaxStepSequence = subCourseBean.getReturnObject().getBaseMaxStepSequence();
        Logger.debug("第一次：baseStepSequence :" + prevProgress);
        Logger.debug("第一次：当前 max baseStepSequence :" + baseMaxStepSequence);
        Logger.debug("第一次：章节中max mCalculatedMaximum :" + maxStepSequence);
        // Builds the adapter and popup without showing them; this must happen before playback,
        // since playCurrentSegment reads rows from the adapter. The adapter receives
        // currentStepIndex as it was before the reset below.
        showChapterPopup(PopupDirection.RIGHT.ordinal(), false, baseMaxStepSequence);
        currentStepIndex = -1;
        currentSegment = null;
        // Takes the first row whose step number equals the saved progress. Headers come before
        // their children, so with children 5 and 6 and saved progress 5 the header matches;
        // playing it moves straight on to child 5.
        for (int i = 0; i < segments.size(); i++) {
            SubCourseBean.ReturnObjectBean.SubsectionListBean temp = segments.get(i);
            if (prevProgress == temp.getStepSequences()) {
                currentStepIndex = i;
                currentSegment = temp;
                break;
            }
        }

        // With no match the index is still -1, so playCurrentSegment advances it to 0, a header,
        // and playback starts at the first child of the first course.
        if (null == currentSegment) {
            Logger.debug("找不到 " + prevProgress);
            playCurrentSegment();
            return;
        }

        // 根据当前的播放的类型，确定是从片段开始播放还是从末尾继续播放
        if ("interaction".equals(currentSegment.getSegmentType())) {
            // 互动从上一片段开始播放
            currentStepIndex--;
            // Row 0 is always a header, so an interaction is never at index 0 and the step back
            // always lands on a row. If that row is a video, the video replays; if it is the
            // header, playback passes through it and reaches the interaction again.
            if (currentStepIndex >= 0) {
                currentSegment = segments.get(currentStepIndex);
            }
        }
        playSegment(currentSegment);
    }

    @Override
    public void showUpdate(ReqUpdate response) {
        // Only updates the adapter, so there is nothing to do before the first popup has been
        // built.
        if (null == response || null == segmentAdapter) {
            return;
        }
        String baseMaxStepSequence = response.getBaseMaxStepSequence();
        if (!TextUtils.isEmpty(baseMaxStepSequence)) {
            // The value must be a decimal integer string, or parseInt throws
            // NumberFormatException. Empty or null keeps the previous maximum, and so does an
            // older report answered after a newer one.
            this.baseMaxStepSequence = Math.max(this.baseMaxStepSequence, Integer.parseInt(baseMaxStepSequence));
            segmentAdapter.setCurrentStep(this.baseMaxStepSequence);
        }
    }

    /**
     * Required by SubCourseContract.SubCourseView; the three empty methods here do nothing in this
     * class.
     */
    @Override
    public void showSubCourse(SubCourseBean subCourseBean) {
    }

    @Override
    public void showUnreadMedal(ResUnReadMedal.MedalInfo medalInfo) {
    }

    @Override
    public void onLoadComplete() {
    }

    /**
     * 播放视频
     *
     * @param url       视频地址
     * @param stepTitle 视频标题
     */
    private void playVideo(String url, String stepTitle) {
        // Marks that a video has played, which the homework branch of playSegment checks.
        // downloadPercent restarts at 0 so a later download dialog does not show the previous
        // video's value, and preloadStarted at false so this video may preload the next
        // interaction.
        normalPlayback = false;
        // Cleared along with the flags described above, since every call starts a different video.
        downloadPercent = 0;
        preloadStarted = false;
        // 播放新的视频
        // 当前播放的片段是视频，更新数据
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        // fillEventInfo then overwrites the second name with currentSegment's name, which
        // playSegment has already set to this segment.
        appEvent.setSmallType("1027");
        appEvent.setBehaviorSecondName(stepTitle);
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
        // Any later dismiss of the chapter popup will not resume the player, until the popup is
        // shown again, which clears the flag.
        chapterPopupShowing = true;
        // Two sources come from the same segment url and differ only by the "_sd" suffix; each is
        // passed through CommonLibLoader.ossUrl.
        String videoUrl = CommonLibLoader.ossUrl("https://oss.kidscourse.example/subProg/upload/teachPlatform/resources/video/" + url + ".mp4");
        SwitchVideoModel videoModel = new SwitchVideoModel("标清", videoUrl);
        String videoUrlHd = CommonLibLoader.ossUrl("https://oss.kidscourse.example/subProg/upload/teachPlatform/resources/video/" + url + "_sd.mp4");
        SwitchVideoModel videoModelHd = new SwitchVideoModel("高清", videoUrlHd);

        List<SwitchVideoModel> switchVideoModelList = new ArrayList<>();
        switchVideoModelList.add(videoModel);
        switchVideoModelList.add(videoModelHd);

        Logger.debug("video:" + videoUrl);
        Logger.debug("video:" + videoUrlHd);

        // Sets the option list on the shared GSYVideoManager, so accurate seeking applies to
        // whatever the manager plays next, not only this player.
        VideoOptionModel option = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(option);
        GSYVideoManager.instance().setOptionModelList(options);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // Appending "" makes a null title arrive as the text "null" instead of null.
        videoPlayer.setUpList(switchVideoModelList, true, stepTitle + "");
        videoPlayer.setISwitchSize(() -> reportSwitchDefinition());
        videoPlayer.setIsTouchWiget(true);
        // The controls hide after 4000 ms without touch.
        videoPlayer.setDismissControlTime(4000);
        videoPlayer.setDisplayTop(false);
        videoPlayer.setCustomFullscreen(false);
        // 设置锁屏图标
        videoPlayer.setLockCurScreen(true);
        ImageView imageView = videoPlayer.getLockScreenImageView();
        if (null != imageView) {
            imageView.setImageResource(R.drawable.suo_suo_12);
        }
        // 展开按钮
        videoPlayer.setExpendClick(() -> onExpandClick());
        // Each click callback posts an analytics event with the video type "baseVideo" and then
        // starts or pauses the timer; the fullscreen variants repeat the same steps.
        videoPlayer.setVideoAllCallBack(new VideoStateChangeListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                Logger.debug(">>>> complete time: " + playbackTime);
                // The order matters: stopTimer zeroes the count, so it is saved first, and only
                // then does playback advance to the next row.
                saveVideoTime(playbackTime);
                stopTimer();
                playCurrentSegment();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                // The resume event is posted before the timer restarts, and the timer then
                // continues the paused count.
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1025");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);
                resumeVideoTimer();
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1025");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);
                // 恢复计时器
                resumeVideoTimer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                // Pausing keeps the count, so a later resume continues it rather than starting
                // from zero.
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1026");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);
                pauseVideoTimer();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1026");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);
                pauseVideoTimer();
            }

        });
        videoPlayer.setOperationClick(() -> onOperationClick());
        // 设置缓冲监听
        videoPlayer.setBufferCallback(new HmSampleVideo.BufferCallback() {
            // The dialog cannot be cancelled, so one of its two buttons has to be chosen.
            @Override
            public void onPauseTimeout() {
                com.kongzue.dialog.v2.SelectDialog.show(getContext(), "您当前网络不稳定呦~", "要先下载再播吗？",
                        "确定", (dialog, which) -> onConfirmDownload(dialog, which),
                        "取消", (dialog, which) -> onCancelDownload(dialog, which)
                ).setCanCancel(false);
            }

            // Repeat taps are dropped so that only one download dialog opens.
            private void onConfirmDownload(DialogInterface dialog, int which) {
                if (DebounceGuard.isRepeatClick()) return;
                showDownloadDialog();
            }

            private void onCancelDownload(DialogInterface dialog, int which) {
                if (null != videoPlayer) {
                    videoPlayer.setShowDownload(false);
                }
            }

            @Override
            public void onBufferUpdate(int percent) {
                // The value is stored even while no dialog is bound, so opening the dialog later
                // shows the latest percent.
                downloadPercent = percent;
                updateDownloadProgress(percent);
                Logger.debug("current percent: " + percent);
            }
        });
        // 监听视频点击进度条快进
        videoPlayer.setIVideoClickFastForward((stepName, seekTo, duration, actualDuration) -> {
            // A tap-to-seek reports the jump type supplied by the player, while a drag below
            // always reports "slider".
            reportSeekEvent(stepName, seekTo, duration, actualDuration);
        });
        // 拖动进度条进度变化
        videoPlayer.setISeekBarProgressChanged(new GSYVideoControlView.ISeekBarProgressChanged() {
            @Override
            public void onChange(String stepName, long duration, long actualDuration) {
                reportSeekEvent(stepName, "slider", duration, actualDuration);
            }
        });
        // 进度改变
        videoPlayer.setIVideoProgressChanged(new GSYVideoControlView.IVideoProgressChanged() {
            @Override
            public void onChange(SeekBar seekBar, int progress, boolean fromUser, int max) {
                // The float cast avoids integer division: progress 51 of max 100 gives 0.51, which
                // passes, whereas int division would give 0. With max 0 and progress 0 the result
                // is NaN, which fails the test, so no preload happens.
                boolean mid = ((float) progress / max) > 0.5;
                Logger.debug("mid :" + mid);
                Logger.debug("preLoad :" + preloadStarted);
                // preloadStarted limits this to one attempt per video. It is set back to false
                // when a video starts and when a row is picked from the chapter list.
                if (mid && !preloadStarted) {
                    // This runs on each progress change past halfway until a preload starts, so a
                    // non-interaction next row is checked again on every later change.
                    preloadNextInteraction();
                }
            }
        });
        // 开始播放
        videoPlayer.startPlayLogic();
        Logger.debug(">>>> 开始计时 " + playbackTime);
        // A nonzero count belongs to the previous video, for example -42000 when a video is picked
        // from the chapter list in the middle of another. It is reported as 42000, then reset,
        // before a fresh count starts.
        if (playbackTime == 0) {
            onTimerStateChanged(0);
        } else {
            Logger.debug(">>>> 前一个视频事件： " + playbackTime);
            saveVideoTime(playbackTime);
            stopTimer();
            onTimerStateChanged(0);
        }
    }

    /**
     * Posted whenever the player switches between the two definitions built in playVideo.
     */
    private void reportSwitchDefinition() {
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("1028");
        appEvent.setVideoType("baseVideo");
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
    }

    /**
     * 处理点击展开
     */
    private void onExpandClick() {
        // DebounceGuard drops rapid repeat taps.
        if (DebounceGuard.isRepeatClick()) return;
        // The video and timer pause before the popup opens; showChapterPopup with true then
        // arranges for both to resume when it closes.
        if (null != videoPlayer) {
            videoPlayer.onVideoPause();
            pauseVideoTimer();
        }
        showChapterPopup(PopupDirection.RIGHT.ordinal(), true, baseMaxStepSequence);
    }

    private void onOperationClick() {
        if (DebounceGuard.isRepeatClick()) return;
        // Uses the current furthest step, unlike the popup, which keeps the value it had when it
        // was built.
        openHomework(baseMaxStepSequence);
    }

    /**
     * duration is sent as oldVideoTime and actualDuration as newVideoTime under one JSON extInfo
     * string.
     */
    private void reportSeekEvent(String stepName, String jumpType, long duration, long actualDuration) {
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10214");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("jumpType", jumpType);
        jsonObject.addProperty("stepName", stepName);
        jsonObject.addProperty("oldVideoTime", duration);
        jsonObject.addProperty("newVideoTime", actualDuration);
        appEvent.setExtInfo(jsonObject.toString());
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
    }

    /**
     * 下载视频对话框
     */
    private void showDownloadDialog() {
        // Stored so that updateDownloadProgress can close it once the buffer reaches 100.
        downloadDialog = com.kongzue.dialog.v2.CustomDialog.show(getContext(), R.layout.dialog_download_video, (dialog, v) -> bindDownloadDialog(dialog, v));
    }

    private void bindDownloadDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        downloadProgressBar = v.findViewById(R.id.pb_download);
        downloadPercentText = v.findViewById(R.id.tv_download_percent);
        // Shows the stored percent at once, so the bar does not sit at zero until the next buffer
        // update.
        updateDownloadProgress(downloadPercent);
        v.findViewById(R.id.tv_download_cancel).setOnClickListener(v1 -> dismissDownloadDialog(dialog, v1));
    }

    /**
     * Cancel only closes the dialog; buffering goes on, and updateDownloadProgress keeps writing
     * to the views it already holds.
     */
    private static void dismissDownloadDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        if (null != dialog) {
            dialog.doDismiss();
        }
    }

    private void updateDownloadProgress(int percent) {
        if (null == downloadProgressBar || null == downloadPercentText) return;
        downloadProgressBar.setProgress(percent);
        // The "%d%%" format turns 42 into "42%".
        downloadPercentText.setText(String.format("%d%%", percent));
        // Reaching 100 closes the dialog and resumes the video, which the player paused when
        // buffering timed out.
        if (100 == percent && null != downloadDialog) {
            downloadDialog.doDismiss();
            if (null != videoPlayer) {
                videoPlayer.onVideoResume();
            }
        }
    }


    /**
     * Builds a new popup and adapter on every call, replacing the previous ones. The popup is
     * shown only when showOrNot is true; it then dims the window to half alpha, restored by
     * ChapterPopupDismissListener, and flags that closing it should resume the video. Width wraps
     * content and height matches the parent.
     */
    protected void showChapterPopup(int type, boolean showOrNot, int maxStep) {
        // A new popup and adapter are built on every call, so any earlier popup reference and list
        // click handler are replaced.
        View contentView = getLayoutInflater().inflate(R.layout.course_chapter_layout, null);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        chapterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chapterPopup.setAnimationStyle(R.style.RightFade);
        chapterPopup.setBackgroundDrawable(dw);
        if (showOrNot) {
            chapterPopupShowing = false;
            resumeVideoOnChapterClose = true;
            // The popup takes its window token from videoPlayer, so the player must already be
            // attached to a window.
            chapterPopup.showAtLocation(videoPlayer, Gravity.RIGHT, 0, 500);
            setWindowAlpha(0.5f);
        }
        chapterPopup.setOnDismissListener(new ChapterPopupDismissListener());
        chapterRecyclerView = contentView.findViewById(R.id.rv_sub_course);

        contentView.findViewById(R.id.iv_dismiss_pop).setOnClickListener(v -> onChapterCloseClick(v));
        contentView.findViewById(R.id.ll_exit).setOnClickListener(v -> onChapterResumeClick(v));

        // The adapter receives the playing row index, the furthest step reached and the course's
        // last step; the list's display depends on these three values.
        segmentAdapter = new SubCourseAdapter(currentStepIndex);
        segmentAdapter.setCurrentStep(maxStep);
        segmentAdapter.setUnlockStep(maxStepSequence);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        chapterRecyclerView.setAdapter(segmentAdapter);
        // The click handler captures maxStep at build time, so later rises in the furthest step do
        // not unlock rows until the popup is built again. The expand button rebuilds it each time
        // with the current value.
        segmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            onChapterItemClick(maxStep, adapter, view, position);

        });
        // playCurrentSegment and preloadNextInteraction index into the adapter's data, while
        // currentStepIndex is found in segments, so both must hold the same rows in the same
        // order.
        segmentAdapter.setNewData(segments);
        // Puts the playing row at the top of the list; with -1 the list stays at its start.
        if (-1 != currentStepIndex) {
            chapterRecyclerView.scrollToPosition(currentStepIndex);
            ((LinearLayoutManager) chapterRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentStepIndex, 0);
        }
    }


    /**
     * resumeVideoOnChapterClose, set when the popup was shown, lets the dismiss listener resume
     * the paused video and timer.
     */
    private void onChapterCloseClick(View v) {
        if (DebounceGuard.isRepeatClick()) return;
        if (null != chapterPopup) {
            chapterPopup.dismiss();
        }
        chapterPopupShowing = false;
    }

    /**
     * The flag is set before dismissing so the listener leaves the video paused; the viewed time
     * is then reported, and a ChapterRefreshEvent is posted on the default EventBus.
     */
    private void onChapterResumeClick(View v) {
        if (DebounceGuard.isRepeatClick()) return;
        chapterPopupShowing = true;
        if (null != chapterPopup) {
            chapterPopup.dismiss();
        }
        saveVideoTime(playbackTime);
        EventBus.getDefault().post(new ChapterRefreshEvent());
    }

    private void onChapterItemClick(int maxStep, BaseQuickAdapter adapter, View view, int position) {
        if (DebounceGuard.isRepeatClick()) return;
        if (null == subCourseBean) return;
        SubCourseBean.ReturnObjectBean.SubsectionListBean segment =
                segmentAdapter.getData().get(position);
        // Rows past the captured maximum are refused: with maxStep 12, a row with step 15 shows
        // the toast and nothing else changes.
        if (segment.getStepSequences() > maxStep) {
            Logger.debug("超越进度 " + segment.getStepSequences() + ", " + maxStep);
            showToast("小朋友不要急，学习要一步一步来呦~");
            return;
        }
        if (4 == segment.getItemType()) {
            // 点击的是作业
            openHomework(maxStep);
            // The homework row returns here, so the popup stays open behind the homework screen.
            return;
        }
        if ("step".equals(segment.getSegmentType()) || "video".equals(segment.getSegmentType())
                || "interaction".equals(segment.getSegmentType())) {
            // Picking a video, header or interaction replaces the paused video, so closing the
            // popup, which happens next, must not resume it.
            resumeVideoOnChapterClose = false;
        }
        // For a practice row the resume flag is still set, so this dismiss resumes the paused
        // video, and playSegment then does nothing for the row.
        if (null != chapterPopup) {
            chapterPopup.dismiss();
        }
        chapterPopupShowing = false;
        // playCurrentSegment increments before reading, so tapping row 7 sets 6 and plays row 7.
        // Tapping a header plays the first child beneath it.
        currentStepIndex = position - 1;
        if ("interaction".equals(segment.getSegmentType())) {
            Logger.debug(">>>> 主动进入交互，视频，保存 " + playbackTime);
            // An interaction starts no video, so the paused count is reported here; a video pick
            // reports it inside playVideo.
            saveVideoTime(playbackTime);
        }
        preloadStarted = false;
        playCurrentSegment();
    }

    /**
     * 打开作业
     */
    private void openHomework(int maxProgress) {
        // The event is posted on every attempt, including refused ones.
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10213");
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
        // Homework opens only when the given progress equals the course's last child step; for
        // example, with a last step of 20, only a progress of 20 opens it.
        if (maxProgress == maxStepSequence) {
            if (WebViewEngineChecker.useSystemWebView()) {
                // The request code 257 is not handled by onActivityResult, so returning from
                // homework does not move playback.
                InteractionActivity.start(getActivity(), 257, "https://www.kidscourse.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
            } else {
                X5InteractionActivity.startDataWeb(getActivity(), 257, "https://www.kidscourse.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
            }
        } else {
            showToast("小朋友，要先把课程上完才能进去做作业呦~");
        }
    }

    public void setWindowAlpha(float alpha) {
        // This dims the whole host window, and the fragment must be attached for getActivity to
        // return it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 播放当前的章节片段
     */
    private void playCurrentSegment() {
        // The index moves even when the adapter check below fails. Only the upper bound is
        // checked, because the lowest value here is -1 + 1 = 0.
        advanceStepIndex();
        Logger.debug("step currentStepIndex: " + currentStepIndex);
        if (null == segmentAdapter || null == segmentAdapter.getData()) return;
        if (currentStepIndex < segmentAdapter.getData().size()) {
            SubCourseBean.ReturnObjectBean.SubsectionListBean stepBean = segmentAdapter.getData().get(currentStepIndex);
            playSegment(stepBean);
        } else {
            // Past the last row playback simply stops; the homework row normally ends playback
            // earlier.
            Logger.debug("已经越界");
        }
    }

    /**
     * 播放章节片段
     */
    private void playSegment(SubCourseBean.ReturnObjectBean.SubsectionListBean segmentBean) {
        // Header rows call back into playCurrentSegment, so consecutive headers are skipped by
        // recursion until a playable row is reached.
        currentSegment = segmentBean;
        String segmentType = segmentBean.getSegmentType();
        Logger.debug("segmentType > " + segmentType + ":" + segmentBean.getStepName());
        Logger.debug("下一步：" + new Gson().toJson(segmentBean));
        if ("step".equals(segmentType)) {
            playCurrentSegment();
        } else if ("video".equals(segmentType)) {
            // The progress upload follows the start of playback, reporting this row as the current
            // step.
            playVideo(segmentBean.getUrl(), segmentBean.getStepName());
            uploadStepProgress(segmentBean);
        } else if ("interaction".equals(segmentType)) {
            // The module JSON supplies the src used both in the page URL and in the comparison
            // with the preloaded interaction.
            String moduleDataJsonb = segmentBean.getModuleDataJsonb();
            ModuleJson moduleJson = new Gson().fromJson(moduleDataJsonb, ModuleJson.class);
            String url = "https://www.kidscourse.example/s/platform/interactive/common/interactiveTemplate/mainScratch/index.html?module=" + moduleJson.getSrc()
                    + "&mdVer=" + System.currentTimeMillis() + "&state=1&debug=2";
            // When preloadNextInteraction has already loaded this src, the tab is only shown;
            // otherwise the interaction is loaded now and then shown.
            if (TextUtils.equals(moduleJson.getSrc(), preloadSrc)) {
                Logger.debug("已经打开预加载");
                mainActivity.showInteractiveTab();
            } else {
                mainActivity.preloadCourse(url, moduleDataJsonb, subCourseBean, "2");
                mainActivity.showInteractiveTab();
            }
            // Posted with the step name after the interaction tab is shown.
            AppEvent appEvent = SessionManager.createPrimaryEvent();
            appEvent.setSmallType("1022");
            appEvent.setBehaviorSecondName(segmentBean.getStepName());
            fillEventInfo(appEvent);
            EventPublisher.getInstance().postAppEvent(appEvent);

            // 此处上传
            uploadStepProgress(segmentBean);
        } else if ("practice".equals(segmentType)) {
            // 此处是练习

        } else {
            if (4 == segmentBean.getItemType()) {
                // 作业，一次性播放完成的
                if (normalPlayback) {
                    // normalPlayback still true means no video has played since the fragment was
                    // created. The index is set to 0 and playCurrentSegment advances it to 1, the
                    // first child of the first course.
                    Logger.debug(">>>>>>>>>>>>>>>>>>异常状态，需要重置到index = 0");
                    currentStepIndex = 0;
                    playCurrentSegment();
                } else {
                    Logger.debug(">>>>>>>>>>>>>>>>>>正常播放完结");
                    // A video has already played, so reaching homework ends the sequence; the
                    // timer is paused and nothing further plays.
                    pauseTimer();
                }
            } else {
                // Any other row plays nothing and playback moves on to the row after it; restarting
                // at row 1 would reach this row again without end.
                playCurrentSegment();
            }
        }
    }

    /**
     * 填充事件数据
     */
    private void fillEventInfo(AppEvent appEvent) {
        // Ids are copied as strings only when the server data is present. A current segment
        // overwrites any second name the caller set earlier.
        if (null != subCourseBean && null != subCourseBean.getReturnObject()) {
            appEvent.setUsersubCourseId("" + subCourseBean.getReturnObject().getUserSubCourseId());
            appEvent.setTeachPlatformId("" + subCourseBean.getReturnObject().getTeachPlatformId());
            if (null != currentSegment) {
                appEvent.setBehaviorSecondName(currentSegment.getStepName());
            }
        }
    }

    /**
     * 更新上传进度
     */
    private void uploadStepProgress(SubCourseBean.ReturnObjectBean.SubsectionListBean segment) {
        // Reports the given step as the current one, and the larger of it and the furthest step
        // reached as the new maximum. With a maximum of 12, step 15 sends 15 and 15; step 8 sends 8
        // and 12. The maximum is the field that this method and showUpdate keep current.
        if (null == subCourseBean) {
            // Without loaded course data there is nothing to report, and the stored maximum stays
            // unchanged.
            return;
        }
        SubCourseBean.ReturnObjectBean result = subCourseBean.getReturnObject();
        int baseMaxStepSequence = this.baseMaxStepSequence;
        // 更新到最大的进度值
        int maxProgress = segment.getStepSequences();
        if (maxProgress > baseMaxStepSequence) {
            baseMaxStepSequence = maxProgress;
        }
        // Kept at once, so a report sent before the answer to this one does not fall back.
        this.baseMaxStepSequence = baseMaxStepSequence;

        // 立即更新到后台
        ReqUpdate reqUpdate = new ReqUpdate();
        // Both play-time fields are sent as "0", and the expand fields repeat the values loaded
        // from the server unchanged.
        reqUpdate.setUserSubCourseId("" + result.getUserSubCourseId());
        reqUpdate.setBaseVideoPlayTime("0");
        reqUpdate.setExpandMaxStepSequence("" + result.getExpandMaxStepSequence());
        reqUpdate.setExtendVideoPlayTime("0");
        reqUpdate.setExpandStepSequence("" + result.getExpandStepSequence());
        reqUpdate.setBaseStepSequence("" + maxProgress);
        reqUpdate.setBaseMaxStepSequence("" + baseMaxStepSequence);
        ((SubCoursePresenter) presenter).updateCourse(reqUpdate);
    }

    private void advanceStepIndex() {
        currentStepIndex++;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode " + requestCode);
        Logger.debug("resultCode " + resultCode);

        // Request 256 advances playback to the row after the current one; every other request code
        // is only logged.
        if (requestCode == 256) {
            Logger.debug("onActivityResult code_interaction");
            // 重新播放
            playCurrentSegment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInteractionPop(InteractionPopEvent event) {
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a popup dismissed after the fragment returns can still resume the
        // player.
        chapterPopupShowing = false;
        videoPlayer.onVideoPause();
        pauseVideoTimer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSYVideoManager. The timers are cancelled
        // without saveVideoTime, so the unreported count is dropped.
        GSYVideoManager.releaseAllVideos();
        if (null != playbackTimer) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (null != playbackTask) {
            playbackTask.cancel();
            playbackTask = null;
        }
    }

    /**
     * Using >= or > gives the same result here. Children numbered 3, 7 and 5 leave it at 7, and
     * because it starts at 0, negative numbers never raise it.
     */
    private void updateMaxStepSequence(SubCourseBean.ReturnObjectBean.SubsectionListBean childBean) {
        int stepSeq = childBean.getStepSequences();
        if (stepSeq >= maxStepSequence) {
            maxStepSequence = stepSeq;
        }
    }

    class ChapterPopupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Full window alpha is always restored. Resuming needs both flags, and clearing
         * resumeVideoOnChapterClose prevents a second resume on a later dismiss.
         */
        @Override
        public void onDismiss() {
            //在dismiss中恢复透明度
            setWindowAlpha(1f);
            // 播放
            if (!chapterPopupShowing) {
                if (null != videoPlayer) {
                    if (resumeVideoOnChapterClose) {
                        resumeVideoOnChapterClose = false;
                        videoPlayer.onVideoResume();
                        // 重新播放，恢复计时器
                        resumeVideoTimer();
                    }
                }

            }
        }
    }

    public void pauseVideoTimer() {
        // 暂停计时
        onTimerStateChanged(1);
        // Public so the player callbacks, the expand button and onPause share one path to pausing.
        Logger.debug(">>>> onClickStop timer_couting " + playbackTime);
    }

    public void resumeVideoTimer() {
        // Logs the caller's stack trace on every resume.
        Logger.debug(">>>> " + Log.getStackTraceString(new Throwable()));
        onTimerStateChanged(2);
        Logger.debug(">>>> timerResume timer_couting " + playbackTime);
    }

    /**
     * The parameter shadows the field: the field is zeroed while the local value is still
     * reported. A count of -42000 is sent as "42000". The timer is not stopped here.
     */
    private void saveVideoTime(long playbackTime) {
        if (0 == Math.abs(playbackTime)) {
            return;
        }
        Logger.debug(">>>> 保存数据");
        this.playbackTime = 0;
        // 事件：视频播放时间
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10211");
        fillEventInfo(appEvent);
        if (null != currentSegment) {
            appEvent.setBehaviorSecondName(currentSegment.getStepName());
        }
        appEvent.setVideoType("baseVideo");
        appEvent.setTimeOfUse("" + Math.abs(playbackTime));
        EventPublisher.getInstance().postAppEvent(appEvent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before initView, so mainActivity is set before any segment can play.
        mainActivity = (Main2Activity) context;
    }

    /////////////////// 交互预加载 ////////////
    private boolean preloadStarted = false;
    /**
     * Src of the last interaction preloaded; playSegment compares it with the interaction it is
     * about to open.
     */
    private String preloadSrc = "";

    /**
     * Looks only one row ahead; when that row is not an interaction, preloadStarted stays false
     * and the check repeats on later progress changes.
     */
    private void preloadNextInteraction() {
        int nextIndex = currentStepIndex + 1;
        if (null == segmentAdapter || null == segmentAdapter.getData()) {
            return;
        }
        if (nextIndex < segmentAdapter.getData().size()) {
            SubCourseBean.ReturnObjectBean.SubsectionListBean segment = segmentAdapter.getData().get(nextIndex);
            String segmentType = segment.getSegmentType();
            if ("interaction".equals(segmentType)) {
                // Set before loading, so the current video triggers at most one preload.
                preloadStarted = true;
                String moduleDataJsonb = segment.getModuleDataJsonb();
                ModuleJson moduleJson = new Gson().fromJson(moduleDataJsonb, ModuleJson.class);
                String url = "https://www.kidscourse.example/s/platform/interactive/common/interactiveTemplate/mainScratch/index.html?module=" + moduleJson.getSrc()
                        + "&mdVer=" + System.currentTimeMillis() + "&state=1&debug=2";
                preloadSrc = moduleJson.getSrc();
                mainActivity.preloadCourse(url, moduleDataJsonb, subCourseBean, "2");
            }
        } else {
            Logger.debug("nextIndex已经越界");
        }
    }
}
