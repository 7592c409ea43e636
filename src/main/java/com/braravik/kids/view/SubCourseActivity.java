/*
 * Plays one sub-course as an ordered run of steps. The presenter's chapter list is flattened into
 * a single list of header, video, interaction and end items, and playback walks that list by
 * index. Videos play in the embedded player, while interaction and homework pages open as web
 * activities. stepIndex, currentStep and the stepList held by the chapter popup's adapter tell
 * where playback is: playNextStep advances the index, and playStep acts on the item's segment
 * type, calling back into playNextStep for items that show nothing. Progress goes to the presenter
 * whenever a video or interaction starts, and a once-per-second Timer keeps the watch time posted
 * as events.
 */
package com.braravik.kids.view;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.e.lib_base.util.DebounceGuard;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.braravik.kids.widget.HmSampleVideo;
import com.braravik.kids.widget.PopupDirection;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener;

import logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课件章节页面
 */
public class SubCourseActivity extends MVPActivityImpl implements SubCourseContract.SubCourseView {
    /**
     * Interaction pages are started with this code, and their result makes onActivityResult play
     * the next step; the homework code gets no handling there.
     */
    private static final int REQUEST_CODE_INTERACTION = 256;
    private static final int REQUEST_CODE_HOMEWORK = 257;

    /**
     * Recreated by each showChapterPopup call; playNextStep reads the step list through it, so
     * nothing plays before the first popup has been built.
     */
    private SubCourseAdapter adapter;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;
    /**
     * Last buffer percent from the player, kept so that a download dialog opened later starts from
     * the current value.
     */
    private int downloadPercent;
    /**
     * Bound from the layout by ButterKnife; recyclerView below is not bound here and is taken from
     * each popup's layout instead.
     */
    @BindView(R.id.video_player)
    HmSampleVideo videoPlayer;
    RecyclerView recyclerView;
    /**
     * When true, dismissing the chapter popup leaves the video paused; onExitClick sets it so that
     * closing the page does not resume playback.
     */
    private boolean isVideoActive = false;
    private PopupWindow chapterPopup;
    private SubCourseBean subCourseBean;
    /**
     * -1 means before the first item, so the next playNextStep plays index 0.
     */
    private int stepIndex;// 列表中的位置
    /**
     * Starts at the server's base maximum and only grows, in reportProgress and showUpdate; popup
     * items with a higher sequence cannot be picked.
     */
    private int maxStepSequence;// 当前进度
    /**
     * Largest stepSequences among all child items; homework opens only when the progress equals
     * it.
     */
    private int calculatedMaxStep;
    private SubCourseBean.ReturnObjectBean.SubsectionListBean currentStep;
    /**
     * True until playVideo first runs; the end item uses it to tell a run that reached the end
     * without playing anything.
     */
    private boolean isFirstPlay = true;
    private com.kongzue.dialog.v2.CustomDialog downloadDialog;
    private List<SubCourseBean.ReturnObjectBean.SubsectionListBean> stepList;

    /**
     * Watch time as a negative count of milliseconds: each tick subtracts timerInterval from zero,
     * so three ticks leave -3000, and saveWatchTime reports the absolute value.
     */
    private long playTime;
    private Timer timer;
    private TimerTask timerTask;
    private long timerInterval = 1000;// 定时器间隔
    private long maxPlayTime = 100000 * timerInterval;
    /**
     * 0 after stopTimer, 1 while a timer runs and 2 after finishTimer; updateTimerState switches
     * on its argument, not on this field.
     */
    private int timerState = 0;
    /**
     * Set when the popup opens over a paused video; the dismiss listener resumes playback only
     * while it is true, and clears it when it does.
     */
    private boolean resumeAfterPopup = false;


    /**
     * handleIntent reads the two extras back under the same keys.
     */
    public static void start(Context context, String teachPlatformId, String userSubCourseId) {
        Intent starter = new Intent(context, SubCourseActivity.class);
        starter.putExtra("teachPlatformId", teachPlatformId);
        starter.putExtra("userSubCourseId", userSubCourseId);
        context.startActivity(starter);
    }

    protected SubCoursePresenter createPresenter() {
        return new SubCoursePresenter();
    }

    /**
     * Each time the window regains focus, for example after a dialog or an interaction page
     * closes, the bars are hidden again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this)
                    .applyNavigation(false)
                    .create()
                    .hideBar();
        }
    }

    /**
     * No initial delay, so one interval is counted at once and then one per interval; each call
     * makes a new Timer and overwrites both fields.
     */
    private void startTimer() {
        Logger.debug(">>>> startTimer 创建计时器");
        timer = new Timer();
        timerTask = new TimerCountTask();
        timer.scheduleAtFixedRate(timerTask, 0, timerInterval);
    }

    /**
     * Drops the count to 0, so callers post playTime first, as onAutoComplete and playVideo do.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
        timerState = 0;
        playTime = 0;
    }

    /**
     * 0 and 2 both start a timer that goes on from the current playTime, and 1 pauses without
     * clearing it. Example: pause at -5000, resume, and three more ticks give -8000.
     */
    private void updateTimerState(int state) {
        switch (state) {
            case 0:
                startTimer();
                timerState = 1;
                break;
            case 1:
                finishTimer();
                break;
            case 2:
                startTimer();
                timerState = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Stops the Timer but keeps playTime, so a later resume continues the same total.
     */
    private void finishTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = null;
        timerTask = null;
        timerState = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_course;
    }

    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this)
                .applyNavigation(false)
                .create()
                .immersionBar();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String teachPlatformId = intent.getStringExtra("teachPlatformId");
        String userSubCourseId = intent.getStringExtra("userSubCourseId");
        ((SubCoursePresenter) presenter).loadSubCourse(teachPlatformId, userSubCourseId, false);
    }


    @Override
    public void showCourseList(final List<CourseBean> courseBeans, SubCourseBean subCourseBean) {
        if (null == courseBeans || courseBeans.isEmpty() || subCourseBean == null) {
            Logger.debug("课件章节是空的");
            return;
        }
        this.subCourseBean = subCourseBean;
        stepList = new ArrayList<>();
        for (CourseBean bean : courseBeans) {
            // Each chapter gets a header item marked "step" with itemType 1. It copies its first
            // child's stepSequences, so a saved position on that first step matches the header
            // first.
            SubCourseBean.ReturnObjectBean.SubsectionListBean parentBean = new SubCourseBean.ReturnObjectBean.SubsectionListBean();
            parentBean.setStepName(bean.getParentBean().getStepName());
            parentBean.setSegmentType("step");
            parentBean.setItemType(1);
            stepList.add(parentBean);
            int childCount = bean.getChildBeanList().size();
            if (childCount > 0) {
                parentBean.setStepSequences(bean.getChildBeanList().get(0).getStepSequences());
            }
            for (int i = 0; i < childCount; i++) {
                SubCourseBean.ReturnObjectBean.SubsectionListBean childBean = bean.getChildBeanList().get(i);
                // Children get itemType 2, and the last child of each chapter gets 3.
                if (i == childCount - 1) {
                    childBean.setItemType(3);
                } else {
                    childBean.setItemType(2);
                }
                // calculatedMaxStep only grows and is not reset here, so the list is built once
                // per activity.
                updateCalculatedMaxStep(childBean);
                stepList.add(childBean);
            }
        }
        // 追加一个末尾条目
        SubCourseBean.ReturnObjectBean.SubsectionListBean finalBean = new SubCourseBean.ReturnObjectBean.SubsectionListBean();
        // The end item has no segment type, so playStep reaches its itemType 4 branch; picking it
        // in the popup opens homework.
        finalBean.setItemType(4);
        stepList.add(finalBean);

        Logger.debug("_>>整理数据:" + new Gson().toJson(stepList));
        int baseStepSequence = subCourseBean.getReturnObject().getBaseStepSequence();
        maxStepSequence = subCourseBean.getReturnObject().getBaseMaxStepSequence();
        Logger.debug("第一次：baseStepSequence :" + baseStepSequence);
        Logger.debug("第一次：当前 max baseStepSequence :" + maxStepSequence);
        Logger.debug("第一次：章节中max mCalculatedMaximum :" + calculatedMaxStep);
        // Builds the adapter without showing the popup (isVideoShow false), using stepIndex as it
        // stands before the search below; playNextStep needs this adapter.
        showChapterPopup(PopupDirection.RIGHT.ordinal(), false, maxStepSequence);
        // If nothing matches, playNextStep starts at index 0, the first header, which moves on to
        // that chapter's first child.
        stepIndex = -1;
        currentStep = null;
        for (int index = 0; index < stepList.size(); index++) {
            SubCourseBean.ReturnObjectBean.SubsectionListBean bean = stepList.get(index);
            // The first match wins. Example: a header at 0 and its first child at 1 both carry 5,
            // and the base is 5, so stepIndex is 0; playing the header moves on to index 1.
            if (baseStepSequence == bean.getStepSequences()) {
                stepIndex = index;
                currentStep = bean;
                break;
            }
        }
        if (currentStep == null) {
            Logger.debug("找不到 " + baseStepSequence);
            // 执行第一项
            playNextStep();
        } else {
            if ("interaction".equals(currentStep.getSegmentType())) {// 上一次是停留在交互界面
                stepIndex--;
                if (stepIndex >= 0) {
                    currentStep = stepList.get(stepIndex);// 让上一个条目显示选中状态
                }

            }
            playStep(currentStep);
        }
    }


    @Override
    public void showUpdate(ReqUpdate reqUpdate) {
        // Needs the popup's adapter, so an update arriving before showCourseList has built it is
        // dropped.
        if (reqUpdate != null && adapter != null) {
            String maxSequence = reqUpdate.getBaseMaxStepSequence();
            if (!TextUtils.isEmpty(maxSequence)) {
                // The server value must be a decimal integer string; anything else makes
                // Integer.parseInt throw NumberFormatException. An empty or null value leaves the
                // old progress in place, and so does an older report answered after a newer one.
                maxStepSequence = Math.max(maxStepSequence, Integer.parseInt(maxSequence));
                adapter.setCurrentStep(maxStepSequence);
            }
        }
    }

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
     * Marks that a video has played, posts event 1027, builds two sources from fileId and starts
     * playback; the watch timer then restarts from zero, posting any count left from the previous
     * video first.
     */
    private void playVideo(String fileId, String stepName) {
        isFirstPlay = false;

        downloadPercent = 0;
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("1027");
        appEvent.setBehaviorSecondName(stepName);
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);

        isVideoActive = true;

        // Both sources come from fileId on the same path, as "<id>.mp4" and "<id>_sd.mp4", in that
        // order in urlList.
        String videoResource = "https://oss.coursecdn.example/subProg/upload/teachPlatform/resources/video/" + fileId + ".mp4";
        SwitchVideoModel videoModel = new SwitchVideoModel("标清", videoResource);
        String videoResourceHd = "https://oss.coursecdn.example/subProg/upload/teachPlatform/resources/video/" + fileId + "_sd.mp4";
        SwitchVideoModel videoModelHd = new SwitchVideoModel("高清", videoResourceHd);

        List<SwitchVideoModel> urlList = new ArrayList<>();
        urlList.add(videoModel);
        urlList.add(videoModelHd);

        Logger.debug("video:" + videoResource);
        Logger.debug("video:" + videoResourceHd);

        // ijkplayer启用精准seek
        VideoOptionModel option = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(option);
        // The option list is set on the shared player manager before setUpList, so it holds for
        // this and later videos.
        GSYVideoManager.instance().setOptionModelList(options);
        //隐藏全屏按键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        videoPlayer.setUpList(urlList, true, stepName + "");

        videoPlayer.setISwitchSize(() -> reportSwitchSize());

        videoPlayer.setIsTouchWiget(true);

        // 控制栏消失时间
        videoPlayer.setDismissControlTime(4000);
        videoPlayer.setDisplayTop(false);
        videoPlayer.setCustomFullscreen(false);

        // getLockScreenImageView may return null, hence the check before the icon is replaced.
        videoPlayer.setLockCurScreen(true);
        ImageView img = videoPlayer.getLockScreenImageView();
        if (img != null) {
            img.setImageResource(R.drawable.suo_suo_12);
        }
        videoPlayer.setExpendClick(() -> onExpandClick());

        videoPlayer.setVideoAllCallBack(new VideoStateChangeListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                Logger.debug(">>>> complete time: " + playTime);
                saveWatchTime(playTime);
                stopTimer();
                playNextStep();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1025");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);

                // Counting continues from the paused total.
                resumeTiming();
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1025");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);

                resumeTiming();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                // Each stop, normal or full screen, posts 1026 and pauses counting without
                // clearing it.
                super.onClickStop(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1026");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);

                stopTiming();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                AppEvent appEvent = SessionManager.createPrimaryEvent();
                appEvent.setSmallType("1026");
                appEvent.setVideoType("baseVideo");
                fillEventInfo(appEvent);
                EventPublisher.getInstance().postAppEvent(appEvent);

                stopTiming();
            }
        });

        videoPlayer.setOperationClick(() -> onOperationClick());

        videoPlayer.setBufferCallback(new HmSampleVideo.BufferCallback() {
            @Override
            public void onPauseTimeout() {
                com.kongzue.dialog.v2.SelectDialog.show(activity, "您当前网络不稳定呦~", "要先下载再播吗？", "确定", (dialog, which) -> {
                    if (DebounceGuard.isRepeatClick()) {
                        return;
                    }
                    showDownloadDialog();
                }, "取消", (dialog, which) -> {
                    if (videoPlayer != null) {
                        videoPlayer.setShowDownload(false);
                    }
                }).setCanCancel(false);
            }

            @Override
            public void onBufferUpdate(int percent) {
                // Kept even with no dialog open; at 100, updateDownloadProgress closes an open
                // dialog and resumes the video.
                downloadPercent = percent;
                updateDownloadProgress(percent);
                Logger.debug("current percent: " + percent);
            }
        });

        videoPlayer.setIVideoClickFastForward((title, jumpType, oldVideoTime, newVideoTime) -> reportFastForward(title, jumpType, oldVideoTime, newVideoTime));
        // Seek-bar changes are reported as jump type "slider", with the bar's progress and maximum
        // in the two time fields.
        videoPlayer.setISeekBarProgressChanged(new GSYVideoControlView.ISeekBarProgressChanged() {
            @Override
            public void onChange(String tag, long progress, long max) {
                reportFastForward(tag, "slider", progress, max);
            }
        });

        videoPlayer.startPlayLogic();

        Logger.debug(">>>> 开始计时 " + playTime);
        // playTime is 0 on the first video or after saveWatchTime; otherwise a count is left from
        // a video that did not finish, and it is posted before the restart. Example: switching
        // after 12 ticks posts 12000.
        if (playTime == 0) {
            updateTimerState(0);
        } else {
            Logger.debug(">>>> 前一个视频事件： " + playTime);
            saveWatchTime(playTime);
            stopTimer();
            updateTimerState(0);
        }

    }

    private void reportSwitchSize() {
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("1028");
        appEvent.setVideoType("baseVideo");
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
    }

    /**
     * Pauses the video and the counting before the list opens; isVideoShow true marks the video to
     * resume when the popup closes.
     */
    private void onExpandClick() {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
            stopTiming();
        }
        showChapterPopup(PopupDirection.RIGHT.ordinal(), true, maxStepSequence);
    }

    /**
     * Homework opens only once progress has reached the last step (see enterHomework).
     */
    private void onOperationClick() {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        enterHomework(maxStepSequence);
    }

    /**
     * The jump details go out as a JSON string in extInfo; fillEventInfo adds the ids and the
     * current step name.
     */
    private void reportFastForward(String stepName, String jumpType, long oldVideoTime, long newVideoTime) {
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10214");
        JsonObject json = new JsonObject();
        json.addProperty("jumpType", jumpType);
        json.addProperty("stepName", stepName);
        json.addProperty("oldVideoTime", oldVideoTime);
        json.addProperty("newVideoTime", newVideoTime);
        appEvent.setExtInfo(json.toString());
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
    }

    private void showDownloadDialog() {
        // The dialog is kept so updateDownloadProgress can close it at 100 percent.
        downloadDialog = com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_download_video, (dialog, rootView) -> bindDownloadDialog(dialog, rootView));
    }

    private void bindDownloadDialog(final com.kongzue.dialog.v2.CustomDialog dialog, View rootView) {
        downloadProgressBar = rootView.findViewById(R.id.pb_download);
        downloadPercentText = rootView.findViewById(R.id.tv_download_percent);
        // Shows the percent reached so far at once, instead of waiting for the next buffer update.
        updateDownloadProgress(downloadPercent);
        rootView.findViewById(R.id.tv_download_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void dismissDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        if (dialog != null) {
            dialog.doDismiss();
        }
    }

    /**
     * Does nothing until a download dialog has bound its views. Example: 100 shows "100%", closes
     * the dialog and resumes the video.
     */
    private void updateDownloadProgress(int percent) {
        if (downloadProgressBar == null || downloadPercentText == null) {
            return;
        }
        downloadProgressBar.setProgress(percent);
        downloadPercentText.setText(String.format("%d%%", percent));
        if (100 == percent && downloadDialog != null) {
            downloadDialog.doDismiss();
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
            }
        }
    }

    /**
     * @param direction (是左弹出/右弹出)
     */
    protected void showChapterPopup(final int direction, boolean isVideoShow, final int maxStep) {
        // 加载popupWindow的布局文件
        View contentView = getLayoutInflater().inflate(R.layout.course_chapter_layout, null);
        // A new PopupWindow and adapter are made on every call; the popup is focusable and fills
        // the height.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);// 透明
        chapterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chapterPopup.setAnimationStyle(R.style.RightFade);
        chapterPopup.setBackgroundDrawable(dw);
        // Only shown over the video; the call from showCourseList just prepares the adapter that
        // the playback methods read.
        if (isVideoShow) {
            isVideoActive = false;
            resumeAfterPopup = true;
            chapterPopup.showAtLocation(videoPlayer, Gravity.RIGHT, 0, 500);
            setWindowAlpha(0.5f);
        }
        chapterPopup.setOnDismissListener(new PopupDismissListener());
        recyclerView = contentView.findViewById(R.id.rv_sub_course);

        contentView.findViewById(R.id.iv_dismiss_pop).setOnClickListener(v -> onClosePopupClick(v));
        contentView.findViewById(R.id.ll_exit).setOnClickListener(v -> onExitClick(v));
        // maxStep is captured by the click listener below, so progress made while the popup is
        // open does not unlock items until it is rebuilt.
        adapter = new SubCourseAdapter(stepIndex);
        adapter.setCurrentStep(maxStep);
        adapter.setUnlockStep(calculatedMaxStep);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onChapterItemClick(maxStep, adapter, view, position);
        });

        adapter.setNewData(stepList);
        // At -1 there is no item to scroll to; otherwise the playing item is placed at the top.
        if (stepIndex != -1) {
            recyclerView.scrollToPosition(stepIndex);
            ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(stepIndex, 0);//置顶并带偏移状态,即距离顶部0
        }

    }

    /**
     * resumeAfterPopup stays as set, so a video paused by onExpandClick resumes from the dismiss
     * listener.
     */
    private void onClosePopupClick(View view) {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        if (chapterPopup != null) {
            chapterPopup.dismiss();
        }
        isVideoActive = false;
    }

    private void onExitClick(View view) {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        // Set before dismiss so the dismiss listener does not resume the video of a closing page.
        isVideoActive = true;
        if (chapterPopup != null) {
            chapterPopup.dismiss();
        }
        saveWatchTime(playTime);
        finish();
        EventBus.getDefault().post(new ChapterRefreshEvent());// 发射事件，通知刷新
    }

    private void onChapterItemClick(int maxStep, BaseQuickAdapter adapter, View view, int position) {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        if (subCourseBean == null) {
            return;
        }
        SubCourseBean.ReturnObjectBean.SubsectionListBean bean = this.adapter.getData().get(position);
        // 切换章节，并播放视频
        if (bean.getStepSequences() > maxStep) {
            Logger.debug("超越进度 " + bean.getStepSequences() + ", " + maxStep);
            showToast("小朋友不要急，学习要一步一步来呦~");
            return;
        }

        if (4 == bean.getItemType()) {
            enterHomework(maxStep);
            return;
        }

        // Picking a video, a chapter header or an interaction replaces the paused video, so the
        // dismiss listener, which runs on the dismissal below, must not resume it.
        if ("step".equals(bean.getSegmentType()) || "video".equals(bean.getSegmentType())
                || "interaction".equals(bean.getSegmentType())) {
            resumeAfterPopup = false;
        }

        // Any other type, such as practice, leaves resumeAfterPopup set, so this dismissal resumes
        // the paused video and the picked item then plays nothing.
        if (chapterPopup != null) {
            chapterPopup.dismiss();
        }

        isVideoActive = false;//标识从popup中播放视频
        // One before the picked position, so playNextStep plays it; picking a header plays that
        // chapter's first child.
        stepIndex = position - 1;
        if ("interaction".equals(bean.getSegmentType())) {
            Logger.debug(">>>> 主动进入交互，视频，保存 " + playTime);
            // The paused video's count is posted before the interaction opens; for a newly picked
            // video, playVideo posts it itself.
            saveWatchTime(playTime);
        }
        playNextStep();
    }

    private void enterHomework(int maxStep) {
        // Event 10213 is posted on every attempt, allowed or not.
        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10213");
        fillEventInfo(appEvent);
        EventPublisher.getInstance().postAppEvent(appEvent);
        // Example: with calculatedMaxStep 12 and maxStep 11, only the toast shows. The timestamp
        // in the url makes each request distinct.
        if (maxStep == calculatedMaxStep) {
            if (WebViewEngineChecker.useSystemWebView()) {
                InteractionActivity.startDataWeb(activity, REQUEST_CODE_HOMEWORK, "https://www.coursesite.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
                return;
            }
            X5InteractionActivity.startDataWeb(activity, REQUEST_CODE_HOMEWORK, "https://www.coursesite.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
        } else {
            showToast("小朋友，要先把课程上完才能进去做作业呦~");
        }
    }


    /**
     * 0.5 dims the page while the popup shows; the dismiss listener sets 1.0 again.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Header and unknown items call back here, so a run of them is skipped in one chain; past the
     * end of the list it only logs.
     */
    private void playNextStep() {
        advanceStepIndex();
        Logger.debug("step currentStepIndex: " + stepIndex);
        if (null != adapter && null != adapter.getData()) {
            if (stepIndex < adapter.getData().size()) {
                SubCourseBean.ReturnObjectBean.SubsectionListBean step = adapter.getData().get(stepIndex);
                playStep(step);
            } else {
                Logger.debug("已经越界");
            }
        }
    }

    private void playStep(SubCourseBean.ReturnObjectBean.SubsectionListBean step) {
        // Set first so events posted while this step plays carry its name.
        currentStep = step;
        String segmentType = step.getSegmentType();
        Logger.debug("segmentType > " + segmentType + ":" + step.getStepName());
        Logger.debug("下一步：" + new Gson().toJson(step));
        if ("step".equals(segmentType)) {
            playNextStep();
        } else if ("video".equals(segmentType)) {
            playVideo(step.getUrl(), step.getStepName());
            reportProgress(step);
        } else if ("interaction".equals(segmentType)) {
            String moduleDataJsonb = step.getModuleDataJsonb();
            // moduleDataJsonb must hold a JSON object with a src for ModuleJson, or building the
            // url fails.
            String url = "https://www.coursesite.example/s/platform/interactive/common/interactiveTemplate/mainScratch/index.html?module=" + new Gson().fromJson(moduleDataJsonb, ModuleJson.class).getSrc() + "&mdVer=" + System.currentTimeMillis() + "&state=1&debug=2";
            if (WebViewEngineChecker.useSystemWebView()) {
                // Started for a result, so onActivityResult plays the next step when the page
                // returns.
                InteractionActivity.startSubsectionWeb(activity, REQUEST_CODE_INTERACTION, url, moduleDataJsonb, step);
            } else {
                X5InteractionActivity.startSubsectionWeb(activity, REQUEST_CODE_INTERACTION, url, moduleDataJsonb, step);
            }

            AppEvent appEvent = SessionManager.createPrimaryEvent();
            appEvent.setSmallType("1022");
            appEvent.setBehaviorSecondName(step.getStepName());
            fillEventInfo(appEvent);
            EventPublisher.getInstance().postAppEvent(appEvent);


            reportProgress(step);
        } else if ("practice".equals(segmentType)) {
            // practice 不做处理
        } else if (4 == step.getItemType()) {
            // An end item reached before any video played restarts at stepIndex 0, so playNextStep
            // plays index 1, the item after the first header. After a video it only pauses the
            // timer.
            if (isFirstPlay) {
                Logger.debug(">>>>>>>>>>>>>>>>>>异常状态，需要重置到index = 0");
                stepIndex = 0;
                playNextStep();
            } else {
                Logger.debug(">>>>>>>>>>>>>>>>>>正常播放完结");
                finishTimer();
            }
        } else {
            // Unknown segment types play nothing; playback moves on to the item after them.
            playNextStep();
        }
    }

    private void fillEventInfo(AppEvent appEvent) {
        // Before loading, the event is left as it is.
        if (subCourseBean == null || subCourseBean.getReturnObject() == null) {
            return;
        }
        appEvent.setUsersubCourseId("" + subCourseBean.getReturnObject().getUserSubCourseId());
        appEvent.setTeachPlatformId("" + subCourseBean.getReturnObject().getTeachPlatformId());
        if (currentStep != null) {
            appEvent.setBehaviorSecondName(currentStep.getStepName());
        }

    }

    private void reportProgress(SubCourseBean.ReturnObjectBean.SubsectionListBean bean) {
        if (subCourseBean == null) {
            return;
        }
        SubCourseBean.ReturnObjectBean returnObject = subCourseBean.getReturnObject();
        int baseMaxStepSequence = maxStepSequence;
        int currentStepSequences = bean.getStepSequences();
        // The progress sent never goes below the furthest step reached: current 7 with a maximum
        // of 5 sends 7, and current 3 sends 5. The maximum is kept at once, so a report sent before
        // the answer to this one does not fall back to an older maximum.
        int tempMaxSequence = currentStepSequences > baseMaxStepSequence ? currentStepSequences : baseMaxStepSequence;
        maxStepSequence = tempMaxSequence;

        // Only the base sequences change; the expand ones are sent back as loaded, and both play
        // times are sent as 0.
        ReqUpdate reqBody = new ReqUpdate();
        reqBody.setUserSubCourseId("" + returnObject.getUserSubCourseId());
        reqBody.setBaseVideoPlayTime("" + 0);
        reqBody.setExpandMaxStepSequence("" + returnObject.getExpandMaxStepSequence());
        reqBody.setExtendVideoPlayTime("" + 0);
        reqBody.setExpandStepSequence("" + returnObject.getExpandStepSequence());
        reqBody.setBaseStepSequence("" + currentStepSequences);// 更新所选的进度
        reqBody.setBaseMaxStepSequence("" + tempMaxSequence);// 更新最新的进度

        ((SubCoursePresenter) presenter).updateCourse(reqBody);
    }


    private void advanceStepIndex() {
        stepIndex++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode " + requestCode);
        Logger.debug("resultCode " + resultCode);
        // Only interaction pages advance playback on return, whatever resultCode is.
        if (requestCode == REQUEST_CODE_INTERACTION) {// 交互界面返回回来
            Logger.debug("onActivityResult code_interaction");
            playNextStep();
        }
    }

    /**
     * Pauses the video and the counting but keeps the count, so a later save or resume still has
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVideoActive = false;
        videoPlayer.onVideoPause();
        stopTiming();
    }

    /**
     * Releases every player in the shared manager and stops the Timer; the count is not posted
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer == null) {
            super.onBackPressed();
            return;
        }

        // Callbacks are cleared before the activity finishes, so stop or completion reports from
        // the player no longer reach the handlers set in playVideo.
        videoPlayer.setVideoAllCallBack(null);

        super.onBackPressed();

        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("1029");
        EventPublisher.getInstance().postAppEvent(appEvent);

        Logger.debug(">>>> onBackPressed 页面退出 " + playTime);
        saveWatchTime(playTime);
    }


    /**
     * Keeps the largest stepSequences seen; a tie also assigns, with no effect.
     */
    private void updateCalculatedMaxStep(SubCourseBean.ReturnObjectBean.SubsectionListBean bean) {
        int stepSequence = bean.getStepSequences();
        if (stepSequence >= calculatedMaxStep) {
            calculatedMaxStep = stepSequence;
        }
    }

    /**
     * Restores full brightness on every dismissal. The video resumes only for a popup opened over
     * a paused video and not closed through exit, and clearing the flag makes it resume once.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
            if (!isVideoActive) {// 回到视频，继续播放
                if (videoPlayer != null && resumeAfterPopup) {
                    resumeAfterPopup = false;
                    videoPlayer.onVideoResume();
                    resumeTiming();
                }
            }
        }
    }

    /**
     * Runs on the Timer's own thread; the count starts at 0 and only decreases while a timer runs.
     */
    private class TimerCountTask extends TimerTask {
        @Override
        public void run() {
            playTime -= timerInterval;
            if (playTime == 0) {
                cancel();
            }
            Logger.debug("sub>>>> timer_couting: " + playTime);
        }
    }


    /**
     * Closes this page when an InteractionPopEvent is posted; it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInteractionPop(InteractionPopEvent event) {
        finish();
    }


    /**
     * Pauses counting through finishTimer, keeping playTime.
     */
    public void stopTiming() {
        updateTimerState(1);
        Logger.debug(">>>> onClickStop timer_couting " + playTime);
    }

    /**
     * Starts a new timer that continues from playTime, and logs the caller's stack trace.
     */
    public void resumeTiming() {
        Logger.debug(">>>> " + Log.getStackTraceString(new Throwable()));
        updateTimerState(2);
        Logger.debug(">>>> timerResume timer_couting " + playTime);
    }

    private void saveWatchTime(long time) {
        // Zero means nothing to post. Otherwise the count is cleared before posting, so the same
        // time is never posted twice. Example: -7000 is posted as "7000" with event 10211.
        if (Math.abs(time) == 0) {
            return;
        }
        Logger.debug(">>>> 保存数据");
        playTime = 0;

        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10211");
        fillEventInfo(appEvent);
        if (currentStep != null) {
            appEvent.setBehaviorSecondName(currentStep.getStepName());
        }
        appEvent.setVideoType("baseVideo");
        appEvent.setTimeOfUse("" + Math.abs(time));

        EventPublisher.getInstance().postAppEvent(appEvent);
    }

}
