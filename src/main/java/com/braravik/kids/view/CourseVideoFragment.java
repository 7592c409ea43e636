/*
 * Runs one lesson as an ordered list of steps: chapter covers, videos, web interactions and a
 * final homework item, with a chapter picker and a side list for jumping between steps. initView
 * asks the presenter for the lesson, and showCourseList flattens its chapters into stepItems,
 * works out the current and maximum progress, builds the side list and opens the chapter picker.
 * playStep dispatches on each item's segment type, and playNextStep walks currentIndex through the
 * side list's data, which is stepItems. While a video plays, watched time is measured by a
 * background countdown and by start/end events. Timed quiz popups are raised from player progress,
 * and the next interaction is preloaded once the video passes its midpoint. showChapterPopup must
 * run before any step is played, because playNextStep, handleLastStep and preloadNextInteraction
 * all read the adapter it creates.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.e.lib_base.MvpFragmentImp;
import com.e.lib_base.util.DebounceGuard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.R;
import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.ChapterItem;
import com.braravik.kids.bean.CourseBean;
import com.braravik.kids.bean.CoursePageInfo;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.EventVideoDuration;
import com.braravik.kids.bean.MiniInteraction;
import com.braravik.kids.bean.ModuleJson;
import com.braravik.kids.bean.ReqDiamond;
import com.braravik.kids.bean.ReqSubCourseStatus;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.ResUnReadMedal;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean.SubsectionListBean;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean.SubsectionParentListBean;
import com.braravik.kids.bean.SubmitResult;
import com.braravik.kids.bean.SwitchVideoModel;
import com.braravik.kids.bean.VideoPlayInfo;
import com.braravik.kids.bean.WebArgsInfo;
import com.braravik.kids.biz.adapter.ChapterListAdapter;
import com.braravik.kids.biz.adapter.SubCourseAdapter;
import com.braravik.kids.biz.contract.SubCourseContract;
import com.braravik.kids.biz.presenter.SubCoursePresenter;
import com.braravik.kids.common.AudioPlayer;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.HotfixUtils;
import com.braravik.kids.common.ImageLoader;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.common.SoundPoolManager;
import com.braravik.kids.common.ToastUtils;
import com.braravik.kids.common.VideoPlayerSetup;
import com.braravik.kids.common.VideoUrlResolver;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.rx.CountdownTimer;
import com.braravik.kids.dialog.ChapterCoverDialog;
import com.braravik.kids.dialog.ChapterDialog;
import com.braravik.kids.dialog.MedalDialog;
import com.braravik.kids.dialog.ScoreDialog;
import com.braravik.kids.model.CourseVideoDestroyEvent;
import com.braravik.kids.model.InteractionState;
import com.braravik.kids.model.ResultStatus;
import com.braravik.kids.view.mini.MiniInteractionFragment;
import com.braravik.kids.view.vm.MiniInteractionVM;
import com.braravik.kids.view.vm.VideoViewModel;
import com.braravik.kids.widget.HmSampleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both progress interfaces are registered on the player in playVideo. onProgress positions quiz
 * popups and onChange triggers the preload; the SubCourseView callbacks receive the presenter's
 * results.
 */
public class CourseVideoFragment
        extends MvpFragmentImp
        implements SubCourseContract.SubCourseView, GSYVideoProgressListener, GSYVideoControlView.IVideoProgressChanged {
    private String logTag = "EventVideoDuration";

    private FrameLayout webviewContainer;
    private HmSampleVideo videoPlayer;
    private FrameLayout miniContainer;

    /**
     * Each entry is one measured playback span, added by endVideoDuration. Entries are only ever
     * appended in this class, so the total saved by reportTotalVideoDuration keeps growing for as
     * long as the fragment lives.
     */
    public List<VideoPlayInfo> playInfos = new ArrayList<>();
    private SubCourseAdapter subCourseAdapter;
    private RecyclerView subCourseList;
    /**
     * Index into stepItems, which is also the side list adapter's data. -1 means no step has been
     * chosen. playNextStep increments before it reads, so code that wants to play position p sets
     * this to p - 1 first.
     */
    private int currentIndex;
    private SubCourseBean subCourseBean;
    /**
     * Item being played. playStep sets it before dispatching, and playVideo reads it afterwards to
     * parse quiz popups, so it must point at the video by the time playVideo runs.
     */
    private SubsectionListBean currentItem;
    private PopupWindow popupWindow;
    /**
     * Flattened lesson built by showCourseList. Each chapter header comes first, followed by its
     * children, and a single homework item of type 4 is always appended last. The second-to-last
     * element is therefore the last child of the last chapter, provided that chapter has children.
     */
    private List<SubsectionListBean> stepItems;
    /**
     * Highest child step sequence seen by updateMaxStep. Homework and the final chapter unlock
     * only when the learner's maximum reaches this value.
     */
    private int maxStepSequence;
    /**
     * Step the server reports as current. showCourseList searches stepItems for it and the chapter
     * picker uses it to place the walking animation.
     */
    private int baseStepSequence;

    // 加载进度
    private int downloadPercent;

    // 最大学习进度
    private int baseMaxStepSequence;

    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;
    private com.kongzue.dialog.v2.CustomDialog downloadDialog;

    private com.kongzue.dialog.v2.CustomDialog homeWorkDialog;
    /**
     * Created lazily on the first homework tip dialog and reused afterwards. onDestroy cancels it.
     */
    private CountdownTimer countdownHelper;

    private String teachPlatformId;
    private String userSubCourseId;
    private VideoViewModel videoViewModel;

    //音效id
    private int soundId;

    /**
     * Read from the fragment arguments in onAttach. buildPreloadUrl uses it to choose the URL form
     * and to ask CommonLibLoader for the matching base URL and version query.
     */
    private boolean enablePreload;
    /**
     * Parsed from the current video item and then reversed. onProgress scans it on every progress
     * tick and would throw if it were still null, so playVideo must set it before progress events
     * arrive.
     */
    private List<MiniInteraction> miniInteractions;
    private String courseId;
    private String subCourseId;
    private RelativeLayout rootLayout;
    /**
     * Scoped to this fragment. The video view model, by contrast, is obtained from the activity so
     * that the host can observe web arguments and page messages.
     */
    private MiniInteractionVM miniInteractionVM;

    @Override
    protected IBasePresenter createPresenter() {
        return createSubCoursePresenter();
    }

    /**
     * Other code casts the presenter to SubCoursePresenter, so any override of this hook must keep
     * returning that type.
     */
    protected SubCoursePresenter createSubCoursePresenter() {
        return new SubCoursePresenter();
    }

    /**
     * Starts at 0 and drops by tickInterval on each timer tick, so the elapsed play time is its
     * negative value. reportVideoTime takes the absolute value and then resets this field to 0.
     */
    private long countdownMillis;
    private Timer timer;
    private TimerTask timerTask;
    private long tickInterval = 1000;

    /**
     * The first tick fires immediately, because the initial delay is 0. Starting and then pausing
     * 2.5 s later has run ticks at 0, 1000 and 2000 ms, which leaves countdownMillis at -3000. The
     * Timer thread, not the main thread, updates the field.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new CountdownTask();
        timer.scheduleAtFixedRate(timerTask, 0, tickInterval);
    }

    /**
     * Throws away the accumulated count without reporting it, so callers that want the time kept
     * call reportVideoTime first, as onAutoComplete and playVideo do.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }

        timerState = TIMER_IDLE;
        countdownMillis = 0;
    }

    /**
     * The argument is the state to act on, not necessarily the present state. IDLE and PAUSED both
     * start a new Timer, and RUNNING pauses it. pauseVideoAndRecord always passes RUNNING and
     * resumeVideo always passes PAUSED, so timerState itself is never consulted here.
     */
    private void handleTimerState(int state) {
        switch (state) {
            case TIMER_IDLE:
                // 当前是空闲状态，启动计时器
                startTimer();
                timerState = TIMER_RUNNING;
                break;
            case TIMER_RUNNING:
                // 当前是运行中状态，停止计时器
                pauseTimer();
                break;
            case TIMER_PAUSED:
                // 当前是已暂停状态，恢复计时器
                startTimer();
                timerState = TIMER_RUNNING;
                break;
        }
    }

    // 停止计时器
    private void pauseTimer() {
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
        timerState = TIMER_PAUSED;
    }

    /**
     * 定时器内部类
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // 减少剩余时间
            countdownMillis -= tickInterval;

            // 检查是否已经倒计时结束
            if (countdownMillis == 0) {
                // 停止计时器
                this.cancel();
            }
        }
    }

    private static final long DISMISS_COVER_DELAY = 6000;
    /**
     * The fallback only clears the host's back lock; it neither dismisses the cover nor advances
     * to the next step. It is posted only when the cover has audio, and it is removed by
     * cancelDismissCover.
     */
    private Runnable dismissCoverRunnable = new Runnable() {
        @Override
        public void run() {
            // 6 秒后由代码兜底解锁返回，防止因各种异常导致无法返回
            if (containerActivity != null) {
                containerActivity.backBlocked = false;
            }
        }
    };

    @Override
    protected void initView() {
        // The activity-scoped model is shared with the host, which reacts to web arguments, page
        // messages and page info. The quiz model belongs to this fragment alone.
        videoViewModel = new ViewModelProvider(requireActivity()).get(VideoViewModel.class);
        miniInteractionVM = new ViewModelProvider(this).get(MiniInteractionVM.class);
        webviewContainer = rootView.findViewById(R.id.fl_webview_container);
        videoPlayer = rootView.findViewById(R.id.video_player);
        miniContainer = rootView.findViewById(R.id.fl_mini);
        rootLayout = rootView.findViewById(R.id.rootCourse);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            //保持亮屏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ((SubCoursePresenter) presenter).loadSubCourse(teachPlatformId, userSubCourseId, false);
        observeResult();
    }


    /**
     * Bound to this fragment's lifecycle, so results are delivered only while the fragment is at
     * least started.
     */
    private void observeResult() {
        // 监听结果
        miniInteractionVM.getSubmitResult().observe(this, result -> {
            onSubmitResult(result);
        });
    }

    /**
     * Results that carry no diamond request are ignored. The retry flag shown in the dialog is the
     * inverse of isSubmit.
     */
    private void onSubmitResult(SubmitResult result) {
        if (result == null) {
            return;
        }
        Logger.info("onChanged，" + result.toString());
        if (result.getReqDiamond() == null) {
            return;
        }
        showDiamondDialog(result.isRight(), result.getSeconds(), !result.isSubmit());
    }

    /**
     * Once the dialog awards a score, the score and the retry flag are posted on the default
     * EventBus as a ResultStatus.
     */
    private void showDiamondDialog(boolean right, int seconds, boolean retry) {
        new ScoreDialog().showAnswerResult(getContext(), right, seconds, retry, new ScoreDialog.ScoreDialogListener() {
            @Override
            public void onScoreAwarded(int score) {
                EventBus.getDefault().post(new ResultStatus(score, retry));
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckDiamond(InteractionState interactionState) {
        ReqDiamond req = new ReqDiamond();
        int progress = interactionState.getProgress();
        int level = 1;

        Logger.info("选择完成，接受答案 " + progress);

        if (videoPlayer != null) {
            long currentPosition = videoPlayer.getCurrentPositionWhenPlaying();
            int timeOut = interactionState.getInteraction().getTimeout();
            // Forward skip in milliseconds. With a timeout of 10 and progress 3, dx is (10 - 4) *
            // 1000 = 6000, so the player jumps 6 s ahead. The seek happens only when the
            // interaction state is not enabled.
            int dx = (timeOut - (progress + 1)) * 1000;
            Logger.info("currentPosition=> " + currentPosition);
            Logger.info("time out=> " + timeOut);
            Logger.info("dx=> " + dx);
            currentPosition += dx;
            Logger.info("new position=> " + currentPosition);
            if (!interactionState.isEnabled()) {
                videoPlayer.seekTo(currentPosition);
            }
        }


        // Lower progress gives a higher level: progress 0 to 4 gives 3, 5 to 9 gives 2, and 10 or
        // more gives 1. For example, progress 7 yields level 2.
        if (progress <= 4) {
            level = 3;
        } else if (progress < 10) {
            level = 2;
        } else {
            level = 1;
        }
        req.setLevel(level);
        MiniInteraction interaction = interactionState.getInteraction();
        if (interaction != null) {
            req.setOnlyCode(interaction.getIndex() + "");
        }
        req.setUserSubCourseId(userSubCourseId);
        if (miniInteractionVM != null) {
            miniInteractionVM.submitAnswer(req, progress, interactionState.isCompleted());
        }

    }


    @Override
    public void showCourseList(List<CourseBean> courseList, SubCourseBean subCourseBean) {
        if (containerActivity != null) {
            containerActivity.hideLoading();
        }
        // An empty or missing lesson hides the loader, shows a toast and leaves the screen through
        // the host's back handling.
        if (courseList == null || courseList.isEmpty() || subCourseBean == null) {
            Logger.error(logTag + " <<demo>> 课件章节是空的");
            showToast(R.string.sub_course_empty);
            if (containerActivity != null) {
                containerActivity.onBackPressed();
            }
            return;
        }
        this.subCourseBean = subCourseBean;
        stepItems = new ArrayList<>();
        List<ChapterItem> chapterItems = new ArrayList<>();

        // Only the first templateCoverIcons.length chapters get distinct icons and colours; every
        // later chapter reuses entry 0. cardColors is read at the same index, so it must be at
        // least as long as the icon array.
        int templateIndex = 0;
        for (CourseBean bean : courseList) {
            SubsectionListBean subsectionListBean = new SubsectionListBean();
            SubsectionParentListBean parentBean = bean.getParentBean();
            subsectionListBean.setTeachPlatformId(parentBean.getTeachPlatformId());
            subsectionListBean.setTeachPlatformLinkInfo(parentBean.getTeachPlatformLinkInfo());
            subsectionListBean.setStepName(parentBean.getStepName());
            // Headers are given the "step" segment type so that playStep shows a chapter cover for
            // them.
            subsectionListBean.setSegmentType("step");
            subsectionListBean.setItemType(1);
            subsectionListBean.setParentStepSequences(parentBean.getStepSequences());
            if (templateIndex < ChapterListAdapter.templateCoverIcons.length) {
                subsectionListBean.setCoverRes(ChapterListAdapter.templateCoverIcons[templateIndex]);
                subsectionListBean.setTitleColor(ChapterListAdapter.cardColors[templateIndex]);
                templateIndex++;
            } else {
                subsectionListBean.setCoverRes(ChapterListAdapter.templateCoverIcons[0]);
                subsectionListBean.setTitleColor(ChapterListAdapter.cardColors[0]);
            }

            stepItems.add(subsectionListBean);
            ChapterItem chapterItem = new ChapterItem();
            List<Integer> stepList = new ArrayList<>();
            chapterItem.setStepList(stepList);
            chapterItem.setItem(subsectionListBean);

            // The header takes its sequence from the chapter's first child, so header and child
            // share a number. The search below therefore lands on the header, and resuming at a
            // chapter's first step starts with its cover. A chapter with no children leaves the
            // header's sequence at the bean's default.
            int length = bean.getChildBeanList().size();
            if (length > 0) {
                subsectionListBean.setStepSequences(
                        bean.getChildBeanList().get(0).getStepSequences());
            }
            for (int index = 0; index < length; index++) {
                SubsectionListBean itemBean = bean.getChildBeanList().get(index);
                stepList.add(itemBean.getStepSequences());
                // The last child of a chapter is type 3 and the others are type 2, so with three
                // children the types run 2, 2, 3.
                if (index == length - 1) {
                    itemBean.setItemType(3);
                } else {
                    itemBean.setItemType(2);
                }
                updateMaxStep(itemBean);
                stepItems.add(itemBean);
            }

            chapterItems.add(chapterItem);

        }

        // The homework item gets no step sequence, only the job string that handleLastStep later
        // parses.
        SubsectionListBean work = new SubsectionListBean();
        work.setItemType(4);

        work.setJobModel(subCourseBean.getReturnObject().getJobUuid());
        stepItems.add(work);

        baseStepSequence = subCourseBean.getReturnObject().getBaseStepSequence();
        baseMaxStepSequence = subCourseBean.getReturnObject().getBaseMaxStepSequence();
        Logger.error("第一次：baseStepSequence :" + baseStepSequence);
        Logger.error("第一次：当前 max baseStepSequence :" + baseMaxStepSequence);


        // Builds the popup and the side list adapter without showing them. This must come before
        // any playback, which reads subCourseAdapter.
        showChapterPopup(false, baseMaxStepSequence);

        currentIndex = -1;
        currentItem = null;
        //找到正在进行中的节点
        int length = stepItems.size();
        for (int i = 0; i < length; i++) {
            SubsectionListBean item = stepItems.get(i);
            // The first match wins, and headers precede their children in stepItems.
            if (baseStepSequence == item.getStepSequences()) {
                //正在进行中的节点
                currentIndex = i;
                currentItem = item;
                break;
            }
        }
        ReturnObjectBean retObject = this.subCourseBean.getReturnObject();
        final List<SubsectionListBean> subsectionList = retObject.getSubsectionList();
        // This check runs after the side list is built, so an empty subsection list leaves the
        // adapter in place but shows no picker.
        if (subsectionList == null || subsectionList.isEmpty()) {
            showToast(R.string.sub_course_list_empty);
            return;
        }
        // When the current step is missing, playback falls back to the first item and currentIndex
        // stays -1. The maximum is clamped down to the last child's sequence, and a maximum of 0
        // or 1 becomes 2. For example, a maximum of 50 with a last child of 12 becomes 12, while a
        // maximum of 1 becomes 2.
        if (currentItem == null) {
            Logger.error("找不到当前的进行中节点 " + baseStepSequence + ", findNextItem(true)");
            currentItem = stepItems.get(0);
            baseStepSequence = currentItem.getStepSequences();
            if (baseMaxStepSequence >= stepItems.get(stepItems.size() - 2).getStepSequences()) {
                baseMaxStepSequence = stepItems.get(stepItems.size() - 2).getStepSequences();
            }
            Logger.error("重置 1 max " + baseMaxStepSequence);
            if (baseMaxStepSequence == 0 || baseMaxStepSequence == 1) {
                baseMaxStepSequence = 2;
                Logger.error("重置 2 max " + baseMaxStepSequence);

            }
            Logger.error("找不到当前的进行中节点 , 获取第一个:" + baseStepSequence);
            Logger.error("重置max 3 " + baseMaxStepSequence);

            showChapterDialog(chapterItems);
            return;
        }

        // Resuming inside an interaction steps back one item, so the learner replays the item
        // before it. When the interaction sits at index 0, currentIndex becomes -1 and currentItem
        // stays the interaction.
        if ("interaction".equals(currentItem.getSegmentType())) {
            //如果是互动，往前一步
            currentIndex--;
            if (currentIndex >= 0) {
                currentItem = stepItems.get(currentIndex); //往前一步
            }
        }
        showChapterDialog(chapterItems);
    }

    /**
     * Shown full screen on white and not focusable, and it cannot be closed by touching outside.
     * Its back button closes the whole activity.
     */
    private void showChapterDialog(List<ChapterItem> chapterItems) {
        logChapters(stepItems);
        ChapterDialog dialog = new ChapterDialog(containerActivity);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(false);
        setupChapterDialog(dialog, stepItems, chapterItems);
    }

    /**
     * Shows a chapter title card. If the cover has an audio URL, the card closes 300 ms after the
     * audio completes or fails; otherwise it closes after 2 s. In both cases playNextStep runs
     * before the dismiss. With no activity attached, the card is skipped and the next step plays
     * at once.
     */
    private void showChapterCover(SubsectionParentListBean.CoverInfo coverInfo, boolean next, int coverRes, String title, int titleColor) {
        if (getActivity() == null) {
            playNextStep(next);
            return;
        }
        ChapterCoverDialog dialog = new ChapterCoverDialog(getActivity());
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(lp);
        }
        // 设置标题
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText("" + title);
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), titleColor));
        }
        //设置封面
        ImageView ivCover = dialog.findViewById(R.id.iv_center_cover);
        if (ivCover != null) {
            if (coverInfo != null && !TextUtils.isEmpty(coverInfo.getTransitionPageUrl())) {
                // The relative path from the cover info is appended to a fixed host. Without one,
                // the bundled template icon chosen in showCourseList is shown instead.
                ImageLoader.load(getContext(), ivCover, "https://oss.coursehost.example" + coverInfo.getTransitionPageUrl());
            } else {
                ivCover.setImageResource(coverRes);
            }
        }
        AudioPlayer audioPlayer = new AudioPlayer();
        //返回按钮
        ImageView ivBack = dialog.findViewById(R.id.iv_back);
        if (ivBack != null) {
            // The back icon does not return to the previous screen: it stops the audio and takes
            // the same path as audio completion, so the lesson moves on.
            ivBack.setOnClickListener(v -> {
                if (audioPlayer.getPlayer() != null) {
                    audioPlayer.getPlayer().pause();
                }
                dismissCoverDelayed(dialog, 300, next);
            });
        }
        dialog.setCanceledOnTouchOutside(false);

        // 封面正在展示期间禁止返回
        setCoverShowing();

        if (coverInfo != null && !TextUtils.isEmpty(coverInfo.getNameAudioUrl())) {
            //设置播放音频
            String url = "https://oss.coursehost.example" + coverInfo.getNameAudioUrl();
            Logger.debug("mp3 url:" + url);
            audioPlayer.play(url)
                    .setListener(new AudioPlayer.PlayerListener() {
                        @Override
                        public void onCompleted(String url) {
                            Logger.info("onCompletion dismissCover");
                            dismissCoverDelayed(dialog, 300, next);
                        }

                        @Override
                        public void onFailed(String url) {
                            dismissCoverDelayed(dialog, 300, next);
                        }
                    });
            // 开启 6 秒兜底定时器，防因各种异常导致无法返回
            if (KidsApplication.getMainHandler() != null) {
                KidsApplication.getMainHandler().postDelayed(dismissCoverRunnable, DISMISS_COVER_DELAY);
            }
        } else {
            Handler handler = KidsApplication.getMainHandler();
            if (handler != null) {
                //如果没有音频，直接2秒关闭
                handler.postDelayed(() -> {
                    dismissCoverAndNext(dialog, next);
                }, 2000);
            }
        }
        // 封面消失时恢复返回功能
        dialog.setOnDismissListener(di -> onCoverDismiss(di));
    }

    private void dismissCoverAndNext(ChapterCoverDialog dialog, boolean next) {
        if (dialog != null && dialog.isShowing()) {
            try {
                Logger.info("如果mp3地址null,下一个");
                playNextStep(next);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCoverDismiss(DialogInterface di) {
        if (containerActivity != null) {
            containerActivity.backBlocked = false;
        }
    }

    private void setCoverShowing() {
        if (containerActivity != null) {
            containerActivity.backBlocked = true;
        }
    }

    /**
     * Removes the 6 s fallback before scheduling the close, because once the close is under way
     * the back lock is released by the dismiss listener instead. The isShowing check in
     * dismissCover prevents two pending closes from advancing twice.
     */
    private void dismissCoverDelayed(ChapterCoverDialog dialog, long millis, boolean next) {
        // 取消 6 秒兜底解锁任务
        cancelDismissCover();

        Handler handler = KidsApplication.getMainHandler();
        if (handler != null) {
            handler.postDelayed(() -> {
                dismissCover(dialog, next);
            }, millis);
        }
    }

    /**
     * playNextStep runs before dismiss, so if it throws, the exception is caught and the cover
     * stays open. A cover that another path has already closed moves nothing on.
     */
    private void dismissCover(ChapterCoverDialog dialog, boolean next) {
        if (dialog != null && dialog.isShowing()) {
            try {
                playNextStep(next);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the picker header with stars, unit and lesson number, lists the chapter headers plus
     * the homework item with their states, and wires taps to start playback.
     */
    private void setupChapterDialog(ChapterDialog dialog, List<SubsectionListBean> stepItems, List<ChapterItem> chapterItems) {
        View back = dialog.findViewById(R.id.iv_chapter_back);
        if (back != null) {
            back.setOnClickListener(v -> {
                this.containerActivity.finish();
            });
        }

        TextView unitChapter = dialog.findViewById(R.id.tv_course_num);
        ImageView star1 = dialog.findViewById(R.id.iv_course_star1);
        ImageView star2 = dialog.findViewById(R.id.iv_course_star2);
        ImageView star3 = dialog.findViewById(R.id.iv_course_star3);

        if (star1 != null && star2 != null && star3 != null) {
            // 0, 1 and 2 light that many stars; any other value, including a negative one, lights
            // all three.
            int unitStar = containerActivity.unitStar;
            if (unitStar == 0) {
                star1.setImageResource(R.mipmap.ic_kids_home_star_bg);
                star2.setImageResource(R.mipmap.ic_kids_home_star_bg);
                star3.setImageResource(R.mipmap.ic_kids_home_star_bg);
            } else if (unitStar == 1) {
                star1.setImageResource(R.mipmap.ic_kids_ui_star);
                star2.setImageResource(R.mipmap.ic_kids_home_star_bg);
                star3.setImageResource(R.mipmap.ic_kids_home_star_bg);
            } else if (unitStar == 2) {
                star1.setImageResource(R.mipmap.ic_kids_ui_star);
                star2.setImageResource(R.mipmap.ic_kids_ui_star);
                star3.setImageResource(R.mipmap.ic_kids_home_star_bg);
            } else {
                star1.setImageResource(R.mipmap.ic_kids_ui_star);
                star2.setImageResource(R.mipmap.ic_kids_ui_star);
                star3.setImageResource(R.mipmap.ic_kids_ui_star);
            }
        }

        TextView unit = dialog.findViewById(R.id.tv_unit_name);
        if (unit != null) {
            String numStr = containerActivity.unitNameNum;
            // An empty unit number or "0" shows the introductory lesson label instead of a
            // numbered unit.
            if (!TextUtils.isEmpty(numStr) && !"0".equals(numStr)) {
                unit.setText("第" + numStr + "单元");
            } else {
                unit.setText("入门课");
            }
        }

        if (unitChapter != null) {
            unitChapter.setText("第" + containerActivity.courseIndex + "课时");
        }

        RecyclerView listView = dialog.findViewById(R.id.rv_chapter_list);
        if (listView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            ChapterListAdapter adapter = new ChapterListAdapter();
            listView.setAdapter(adapter);

            // Only headers, item type 1, are listed. Each is matched to its ChapterItem by
            // sequence, which works because a header shares its sequence with its first child.
            List<SubsectionListBean> chapters = new ArrayList<>();
            for (SubsectionListBean item : stepItems) {
                if (item.getItemType() == 1) {
                    chapters.add(item);
                }
            }
            Logger.error("chapterItems baseStepSequence= " + baseStepSequence);
            Logger.error("chapterItems " + chapterItems.toString());
            for (int i = 0; i < chapters.size(); i++) {
                SubsectionListBean modeBean = chapters.get(i);
                for (ChapterItem item : chapterItems) {
                    if (item.getItem().getStepSequences() == modeBean.getStepSequences()) {
                        //标记状态
                        List<Integer> stepList = item.getStepList();
                        //章节最后一个节点小于最大进度时，该章节已完成
                        boolean chapterDone = false;
                        // Each pass overwrites chapterDone, so only the last entry of stepList decides.
                        // A chapter counts as done (state 3) only when the maximum is beyond its
                        // last step. With steps [5,6,7]: a maximum of 8 gives 3, 6 gives 2 (in
                        // progress) because the list contains it, and 4 gives 1 (disabled). An
                        // empty list always gives 1.
                        for (Integer max : stepList) {
                            if (baseMaxStepSequence > max) {
                                chapterDone = true;
                            } else {
                                chapterDone = false;
                            }
                        }

                        if (chapterDone) {
                            modeBean.setEditState(3);
                        } else {
                            //判断下一个节点
                            if (stepList.contains(baseMaxStepSequence)) {
                                modeBean.setEditState(2);
                            } else {
                                //禁用
                                modeBean.setEditState(1);
                            }

                        }

                        break;
                    }
                }
            }

            //当前学习步骤所在的章节显示小人动画
            walkTask:
            for (int i = 0; i < chapters.size(); i++) {
                SubsectionListBean modeBean = chapters.get(i);
                for (ChapterItem item : chapterItems) {
                    List<Integer> stepList = item.getStepList();
                    if (item.getItem().getStepSequences() == modeBean.getStepSequences() && stepList.contains(baseStepSequence)) {
                        modeBean.setShowAni(true);
                        break walkTask;
                    }
                }
            }

            // Reaching the lesson's highest step marks the last chapter done and unlocks homework.
            // Homework shows as done (3) when the sub-course status passes
            // HotfixUtils.isWorkStatus and as in progress (2) otherwise. Without the unlock,
            // homework keeps whatever edit state it already had.
            boolean unlock = baseMaxStepSequence >= maxStepSequence;

            if (unlock) {
                chapters.get(chapters.size() - 1).setEditState(3);
            }

            //更新最后一个节点
            SubsectionListBean homeWork = stepItems.get(stepItems.size() - 1);
            homeWork.setStepName(getString(R.string.sub_course_home_work));

            if (unlock) {
                if (HotfixUtils.isWorkStatus(subCourseBean.getReturnObject().getSubCourseStatus())) {
                    homeWork.setEditState(3);//已经完成了
                } else {
                    homeWork.setEditState(2);//进行中
                }
            }
            chapters.add(homeWork);
            Logger.error("章节：" + chapters.toString());
            adapter.setNewInstance(chapters);
            listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                    getContext(), R.anim.rv_layout_animation_from_right));
            listView.scheduleLayoutAnimation();

            adapter.setOnItemChildClickListener((itemAdapter, view, position) -> {
                // Rapid repeat taps are dropped.
                if (DebounceGuard.isRepeatClick()) {
                    return;
                }
                if (view.getId() == R.id.rl_content) {
                    SubsectionListBean item = adapter.getData().get(position);
                    if (item.getEditState() == 1) {
                        showToast(R.string.sub_course_disable_state);
                        return;
                    }
                    // The host's closing flag is set before homework opens. handleLastStep still
                    // checks progress itself and shows a toast if the lesson is unfinished.
                    if (item.getItemType() == 4) {
                        containerActivity.closing = true;
                        //作业
                        try {
                            handleLastStep(baseMaxStepSequence);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Collects every item whose parent sequence equals the tapped header's, in
                    // stepItems order. The header carries its chapter's parent sequence, so it is
                    // part of this list too.
                    int parentStepSequences = item.getParentStepSequences();
                    List<SubsectionListBean> dataList = new ArrayList<>();
                    for (int i = 0; i < stepItems.size(); i++) {
                        SubsectionListBean data = stepItems.get(i);
                        if (data.getParentStepSequences() == parentStepSequences) {
                            dataList.add(data);
                            Logger.debug("当前区间> " + data.getStepName());
                        }
                    }
                    Logger.debug("当前区间baseStepSequence " + baseStepSequence);

                    boolean find = false;
                    for (int i = 0; i < dataList.size(); i++) {
                        SubsectionListBean data = dataList.get(i);
                        if (data.getStepSequences() == baseStepSequence) {
                            find = true;
                            break;
                        }
                    }
                    Logger.debug("find: " + find);


                    // Starts the chapter from the first collected item, which is the header when
                    // it matched. The index comes from the first stepItems entry with that
                    // sequence, and playStep is called directly, so nothing is incremented here.
                    if (!find) {
                        //当前步骤不在该章节内，从该章节第一个节点开始
                        SubsectionListBean result = dataList.get(0);
                        for (int i = 0; i < stepItems.size(); i++) {
                            SubsectionListBean data = stepItems.get(i);
                            if (data.getStepSequences() == result.getStepSequences()) {
                                currentIndex = i;
                                Logger.error("当前开始index " + i);
                                playStep(result, true);
                                break;
                            }
                        }
                    } else {
                        // When the resume point lies inside this chapter, the saved current item
                        // plays. A leftover -1 index is moved to 0 so that later playNextStep
                        // calls continue from the start.
                        if (currentItem == null) {
                            currentIndex = 0;
                            Logger.info("重置base index ： " + currentIndex);
                            playStep(stepItems.get(0), true);
                        } else {
                            Logger.info("直接开始当前item： " + currentIndex);
                            if (-1 == currentIndex) {
                                currentIndex = 0;
                                Logger.info("修复开始位置");
                            }
                            playStep(currentItem, true);
                        }
                    }
                    dialog.dismiss();
                }
            });


        }

    }

    private void logChapters(List<SubsectionListBean> chapterItems) {
        for (SubsectionListBean item : chapterItems) {
            Logger.error("chii -----------------------------<");
            Logger.error("chii getStepName           =" + item.getStepName());
            Logger.error("chii getStepSequences      =" + item.getStepSequences());
            Logger.error("chii getParentStepSequences=" + item.getParentStepSequences());
            Logger.error("chii ----------------------------->");
        }
    }

    /**
     * Sends "learning" unless position is the second-to-last list entry, where the request goes
     * out without a status. With 10 items, position 8 is the one sent without it.
     */
    private void reportPosition(int position) {
        if (subCourseAdapter == null) {
            return;
        }
        if (subCourseBean == null) {
            return;
        }
        Logger.error(logTag + "<<demo>> position : " + position);
        ReqSubCourseStatus req = new ReqSubCourseStatus();
        req.setUserSubCourseId(subCourseBean.getReturnObject().getUserSubCourseId() + "");

        //不是倒数第二个节点时，标记为进行中
        if (subCourseAdapter.getData().size() - 2 != position) {
            req.setSubCourseStatus("learning"); //进行中
        }

        if (presenter == null) {
            return;
        }
        ((SubCoursePresenter) presenter).updateCourseStatus(req);
    }

    @Override
    public void showUpdate(ReqUpdate reqUpdate) {
        if (reqUpdate == null || subCourseAdapter == null) {
            return;
        }
        String baseMaxStepSequenceStr = reqUpdate.getBaseMaxStepSequence();
        if (!TextUtils.isEmpty(baseMaxStepSequenceStr)) {
            baseMaxStepSequence = Integer.parseInt(baseMaxStepSequenceStr);
            subCourseAdapter.setCurrentStep(baseMaxStepSequence);
            Logger.error("<<demo>>========更新之后，需要同步最大进度=========================>page max : " + baseMaxStepSequence);
            Logger.error("<<demo>>========更新之后，需要同步最大进度=========================>课程 max : " + maxStepSequence);
        }
    }

    @Override
    public void showSubCourse(SubCourseBean subCourseBean) {
        if (subCourseBean != null) {
            this.subCourseBean = subCourseBean;
        }
    }

    /**
     * True while a video is meant to play. The popup's dismiss listener resumes playback only
     * while this is false.
     */
    private boolean videoPlaying = false;
    /**
     * Cleared by the first playVideo call. A homework item reached before any video counts as an
     * abnormal start, and playStep then restarts the lesson from the beginning.
     */
    private boolean isFirstStep = true;

    /**
     * Configures and starts the player for one video step, then parses its quiz popups. The timer
     * is restarted last: any time still counted from the previous video is reported first and then
     * reset.
     */
    private void playVideo(int step, String stepName, String url, SubCourseBean subCourseBean, boolean next) {
        EventReporter.reportCoursePlay(step, stepName, subCourseBean, subCourseId, courseId, next, "");
        isFirstStep = false;
        downloadPercent = 0;
        videoPlaying = true;
        EventReporter.reportStepSecondary(this.subCourseBean, currentItem, stepName);
        // Two quality entries are offered. The first comes from VideoUrlResolver; the second is
        // built from a fixed path with the step URL plus a fixed suffix.
        String video = VideoUrlResolver.resolveVideoUrl(url, enablePreload, subCourseBean);
        SwitchVideoModel videoNormal = new SwitchVideoModel("标清", video);
        String videoHd = "https://oss.coursehost.example/subProg/upload/teachPlatform/resources/video/" + url + "_sd.mp4";
        SwitchVideoModel videoHight = new SwitchVideoModel("高清", videoHd);

        List<SwitchVideoModel> mSwitchVideoModels = new ArrayList<>();
        mSwitchVideoModels.add(videoNormal);
        mSwitchVideoModels.add(videoHight);
        Logger.error(" video:" + video);
        VideoPlayerSetup.setup();
        //一些显示设置
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setUpList(mSwitchVideoModels, true, "" + stepName);
        videoPlayer.setISwitchSize(() -> {
            refreshStepInfo();
        });
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setDismissControlTime(4000);

        videoPlayer.setDisplayTop(false);
        videoPlayer.setCustomFullscreen(false);
        videoPlayer.setLockCurScreen(true);

        videoPlayer.getMute().setVisibility(View.VISIBLE);
        videoPlayer.getExpend().setVisibility(View.VISIBLE);
        videoPlayer.getHomeWork().setVisibility(View.VISIBLE);
        videoPlayer.getStartButton().setVisibility(View.VISIBLE);
        videoPlayer.getRewind().setVisibility(View.VISIBLE);
        videoPlayer.getFastForward().setVisibility(View.VISIBLE);
        ImageView lockScreenImageView = videoPlayer.getLockScreenImageView();
        if (lockScreenImageView != null) {
            lockScreenImageView.setImageResource(R.drawable.suo_suo_12);
        }
        videoPlayer.setExpendClick(() -> {
            onExpandClick();
        });
        videoPlayer.setVideoAllCallBack(new VideoStateChangeListener() {

            // At the end of a video the time span is closed, the counted time is reported and
            // reset, and the next step plays, continuing the lesson.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                Logger.error(logTag + " >vm >>>>播放完成 onAutoComplete: findNextItem");
                endVideoDuration(stepName, step);
                reportVideoTime(countdownMillis); //上报视频时长
                stopTimer();
                playNextStep(true);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                EventReporter.reportBaseVideoPause(CourseVideoFragment.this.subCourseBean, currentItem);
                resumeVideo();
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                EventReporter.reportBaseVideoPause(CourseVideoFragment.this.subCourseBean, currentItem);
                resumeVideo();
                Logger.error(logTag + " onClickResumeFullscreen");
                startVideoDuration(step, stepName);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                EventReporter.reportBaseVideoSeek(CourseVideoFragment.this.subCourseBean, currentItem);
                pauseVideoAndRecord();
                Logger.error(logTag + " onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                EventReporter.reportBaseVideoSeek(CourseVideoFragment.this.subCourseBean, currentItem);
                pauseVideoAndRecord();
                endVideoDuration(stepName, step);
                Logger.error(logTag + " onClickStopFullscreen");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                //播放资源报错清除缓存，清除当前视频
                if (!TextUtils.isEmpty(url)) {
                    Logger.warn("clearCache " + url);
                    GSYVideoManager.instance().clearCache(KidsApplication.getAppContext(), null, url);
                }
            }

            @Override
            public void onStartReplay(String url, Object... objects) {
                super.onStartReplay(url, objects);
                Logger.error(logTag + " onStartReplay index " + currentIndex);
                // Index 0 is excluded by the > 0 test, so replaying the first item does not open a
                // new duration span.
                if (currentIndex > 0 && currentIndex < subCourseAdapter.getData().size()) {
                    currentItem = subCourseAdapter.getData().get(currentIndex);
                    startVideoDuration(currentItem.getStepSequences(), currentItem.getStepName());
                }
            }
        });
        videoPlayer.setOperationClick(() -> {
            onOperationClick();
        });
        videoPlayer.setBufferCallback(new HmSampleVideo.BufferCallback() {
            @Override
            public void onPauseTimeout() {
                // Shown when playback stalls. The dialog cannot be cancelled, so the learner must
                // either download first or carry on streaming.
                com.kongzue.dialog.v2.SelectDialog.show(containerActivity,
                        "您当前网络不稳定呦~", "要先下载再播吗？",
                        "确定", (dialog, which) -> {
                            onConfirmDownload(dialog, which);
                        },
                        "取消", (dialog, which) -> {
                            onCancelDownload(dialog, which);

                        }).setCanCancel(false);
            }

            private void onConfirmDownload(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is closed before the debounce check, so a dropped repeat tap still
                // closes it.
                if (DebounceGuard.isRepeatClick()) {
                    return;
                }
                showDownloadDialog();
            }

            private void onCancelDownload(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (videoPlayer != null) {
                    videoPlayer.setShowDownload(false);
                }
            }

            @Override
            public void onBufferUpdate(int percent) {
                // Stored so that a download dialog opened later starts from the right value.
                downloadPercent = percent;
                updateDownloadProgress(percent);
            }
        });
        videoPlayer.setIVideoClickFastForward((videoUrl, action, fromPosition, toPosition) -> {
            logVideoProgress(step, videoUrl, action, fromPosition, toPosition, next);
        });
        // Seek bar drags are reported with the "slider" action; button jumps pass the action the
        // player supplies.
        videoPlayer.setISeekBarProgressChanged((videoUrl, fromPosition, toPosition) -> {
            logVideoProgress(step, videoUrl, "slider", fromPosition, toPosition, next);
        });
        videoPlayer.setIVideoProgressChanged(this);
        videoPlayer.setGSYVideoProgressListener(this);
        videoPlayer.startPlayLogic();
        startVideoDuration(step, stepName);
        // If the host is not resumed, for example because the screen is already in the background,
        // the video is paused right after it starts.
        if (containerActivity != null && !containerActivity.resumed) {
            videoPlayer.onVideoPause();
        }

        miniInteractions = parseMiniInteractions(currentItem);

        // Only the working list is reversed. enterTimes keeps the parse order.
        Collections.reverse(miniInteractions);
        //预加载图片
        preloadImages(miniInteractions);
        // A fresh timer starts for every video. A non-zero leftover is reported and cleared first,
        // so time from the previous video is not merged into this one.
        if (0 == countdownMillis) {
            handleTimerState(TIMER_IDLE);
        } else {
            reportVideoTime(countdownMillis);
            stopTimer();
            //回到空闲
            handleTimerState(TIMER_IDLE);
        }
    }

    private void refreshStepInfo() {
        EventReporter.reportBaseVideoPlay(subCourseBean, currentItem);
    }

    /**
     * Pausing first means the time and the duration span are closed before the popup opens.
     * Showing the popup as a dropdown sets needResume, so closing it resumes playback.
     */
    private void onExpandClick() {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        pauseVideo();
        showChapterPopup(true, baseMaxStepSequence);
    }


    /**
     * Opens homework using the saved maximum rather than the current step, so homework opens only
     * after the whole lesson has been reached.
     */
    private void onOperationClick() {
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        //按最大进度来，
        handleLastStep(baseMaxStepSequence);
    }


    private void logVideoProgress(int step, String videoUrl, String action, long fromPosition, long toPosition, boolean next) {
        EventReporter.reportCoursePlay(step, videoUrl, subCourseBean, subCourseId, courseId, next, "" + toPosition);
        EventReporter.reportVideoJump(videoUrl, action, fromPosition, toPosition, subCourseBean, currentItem);
    }

    /**
     * Holds the single open timing span. Starting a new one overwrites it, and ending one clears
     * it.
     */
    private EventVideoDuration startEvent;

    /**
     * Only video items reopen a span; covers and interactions have no playback time to measure.
     */
    private void resumeVideoIfPlaying() {
        if (currentItem != null && "video".equals(currentItem.getSegmentType())) {
            Logger.error(logTag + " 当前是视频，恢复视频 ");
            startVideoDuration(currentItem.getStepSequences(), currentItem.getStepName());
        }
    }

    private void pauseVideoIfPlaying() {
        if (currentItem != null && "video".equals(currentItem.getSegmentType())) {
            Logger.error(logTag + " 当前是视频，暂停视频 ");
            endVideoDuration(currentItem.getStepName(), currentItem.getStepSequences());
        }
        if (currentItem != null) {
            Logger.error(logTag + " 当前是  " + currentItem.getStepName());
        }
    }

    /**
     * The span length is the end event's time minus the start event's. For example, 15000 minus
     * 3000 gives 12000. An end with no matching start records nothing.
     */
    private void endVideoDuration(String stepName, int stepSequences) {
        EventVideoDuration endEvent = EventVideoDuration.getEnd()
                .setStepName(stepName)
                .setStep(stepSequences);

        if (startEvent != null) {
            Logger.error("EventVideoDuration <------------start--------------");
            Logger.debug(startEvent);
            Logger.debug(endEvent);
            long value = endEvent.getCurrentMil() - startEvent.getCurrentMil();
            Logger.error("EventVideoDuration --- " + value + " ---");
            Logger.error("EventVideoDuration <------------end--------------");
            addVideoPlayInfo(endEvent.getStepName(), value);
            startEvent = null;
        } else {
            Logger.error("EventVideoDuration start 事件缺失");
        }

    }

    private void addVideoPlayInfo(String stepName, long value) {
        VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
        videoPlayInfo.setName(stepName);
        videoPlayInfo.setDuration(value);
        playInfos.add(videoPlayInfo);
        reportTotalVideoDuration();
    }

    /**
     * 汇总视频播放总时长并保存。
     */
    private void reportTotalVideoDuration() {
        long value = 0;
        for (VideoPlayInfo info : playInfos) {
            value += info.getDuration();
        }
        Logger.warn(logTag + "video stat 总时长：" + value);
        if (null != subCourseBean && null != subCourseBean.getReturnObject()) {
            EventStatDuration eventStatDuration = new EventStatDuration();
            eventStatDuration.setTime(value);
            eventStatDuration.setTimeType("wvt");
            eventStatDuration.setUserSubCourseId(String.valueOf(subCourseBean.getReturnObject().getUserSubCourseId()));
            String json = new Gson().toJson(eventStatDuration);
            Logger.debug(logTag + "video stat 总时长：" + json);
            MmkvStore.INSTANCE.put("play_video_time", json);
        }
    }

    private void startVideoDuration(int stepSequences, String stepName) {
        startEvent = EventVideoDuration.getStart()
                .setStepName(stepName)
                .setStep(stepSequences);
        Logger.info(startEvent);
    }

    /**
     * Order matters: the player is paused first, then the duration span is closed, then the shown
     * time is reported and the timer paused.
     */
    private void pauseVideo() {
        if (videoPlayer != null) {
            Logger.debug("videoPause videoPlayer.onVideoPause();");
            videoPlayer.onVideoPause();
            pauseVideoIfPlaying();
            pauseVideoAndRecord();
        }
    }


    private void showDownloadDialog() {
        downloadDialog = com.kongzue.dialog.v2.CustomDialog.show(containerActivity,
                R.layout.dialog_download_video, (dialog, v) -> initDownloadDialog(dialog, v));
    }

    /**
     * Fills the bar with the last known buffer percentage at once, without waiting for the next
     * buffer update.
     */
    private void initDownloadDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        downloadProgressBar = v.findViewById(R.id.pb_download);
        downloadPercentText = v.findViewById(R.id.tv_download_percent);
        updateDownloadProgress(downloadPercent);
        v.findViewById(R.id.tv_download_cancel).setOnClickListener(vv -> dismissDialog(dialog, vv));
    }

    private static void dismissDialog(com.kongzue.dialog.v2.CustomDialog dialog, View vv) {
        if (dialog != null) {
            dialog.doDismiss();
        }
    }

    /**
     * Does nothing until the download dialog's views exist. At 100 % the dialog closes and the
     * video resumes.
     */
    private void updateDownloadProgress(int progress) {
        if (downloadProgressBar != null && downloadPercentText != null) {
            downloadProgressBar.setProgress(progress);
            downloadPercentText.setText(String.format("%d%%", progress));
            if (100 == progress) {
                if (downloadDialog != null) {
                    downloadDialog.doDismiss();
                    if (videoPlayer != null) {
                        Logger.debug("100 == percent videoPlayer.onVideoResume();");
                        videoPlayer.onVideoResume(false);
                    }
                }
            }
        }
    }

    /**
     * Builds a new popup and a new side list adapter on every call, replacing the previous ones.
     * It is shown only when asDropdown is true; the first call from showCourseList builds it
     * hidden.
     */
    protected void showChapterPopup(boolean asDropdown, int baseMaxStepSequence) {
        // 加载布局
        View popupView = getLayoutInflater().inflate(R.layout.course_chapter_layout, null);
        // 创建一个透明的背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.RightFade);
        popupWindow.setBackgroundDrawable(dw);
        if (asDropdown) {
            videoPlaying = false;
            needResume = true;
            // 以视频播放器为锚点显示PopupWindow
            popupWindow.showAtLocation(videoPlayer, Gravity.RIGHT, 0, 500);
            setWindowAlpha(0.5f);
        }
        popupWindow.setOnDismissListener(new PopupDismissListener());
        subCourseList = popupView.findViewById(R.id.rv_sub_course);
        popupView.findViewById(R.id.iv_dismiss_pop).setOnClickListener(v -> {
            if (DebounceGuard.isRepeatClick()) {
                return;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            videoPlaying = false;
        });
        // Exit reports the counted time and then triggers the host's back handling. videoPlaying
        // is set true first so that the dismiss listener does not resume the video.
        popupView.findViewById(R.id.ll_exit).setOnClickListener(v -> {
            if (DebounceGuard.isRepeatClick()) {
                return;
            }
            //退出
            videoPlaying = true;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            reportVideoTime(countdownMillis);
            containerActivity.onBackPressed();
        });
        subCourseAdapter = new SubCourseAdapter(currentIndex);
        subCourseAdapter.setCurrentStep(baseMaxStepSequence);
        subCourseAdapter.setUnlockStep(maxStepSequence);

        LinearLayoutManager lm = new LinearLayoutManager(containerActivity);
        subCourseList.setLayoutManager(lm);
        subCourseList.setAdapter(subCourseAdapter);
        // Items beyond the learner's maximum are refused. Homework goes through handleLastStep,
        // and any other item plays through playNextStep, which also reports the position.
        subCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (DebounceGuard.isRepeatClick()) {
                return;
            }
            if (subCourseBean == null) {
                return;
            }
            SubsectionListBean item = this.subCourseAdapter.getData().get(position);
            if (item.getStepSequences() > baseMaxStepSequence) {
                Logger.error("<<demo>> 超越进度 " + item.getStepSequences() + ", " + baseMaxStepSequence);
                showToast(R.string.sub_course_disable_state);
                return;
            }

            if (4 == item.getItemType()) {
                needResume = false;
                handleLastStep(baseMaxStepSequence);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                return;
            }
            videoPlaying = false;

            // playNextStep increments before reading, so a tap on position 7 sets 6 here and then
            // plays 7.
            currentIndex = position - 1;

            if ("interaction".equals(item.getSegmentType())) {
                reportVideoTime(countdownMillis);
            }

            // Clearing needResume stops the dismiss listener from resuming the old video while the
            // new step loads.
            if ("step".equals(item.getSegmentType()) || "video".equals(item.getSegmentType()) || "interaction".equals(item.getSegmentType())) {
                needResume = false;
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            playNextStep(false);
        });
        subCourseAdapter.setNewInstance(stepItems);
        // The second call places the current item at the top of the list, not merely somewhere in
        // view.
        if (-1 != currentIndex) {
            subCourseList.scrollToPosition(currentIndex);
            LinearLayoutManager layoutManager = (LinearLayoutManager) subCourseList.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(currentIndex, 0);
            }
        }
    }

    /**
     * Opens homework only when localMaxStep has reached the lesson's highest step. The job string
     * comes from the last adapter item. For "a?module=x&y=1", the text after '?' is "module=x&y=1"
     * and the source becomes "x&y=1". If the query has only one &-separated part, or that part has
     * no '=', nothing opens.
     */
    private void handleLastStep(int localMaxStep) {
        EventReporter.reportVideoEnd(subCourseBean, currentItem);

        if (localMaxStep >= maxStepSequence) {
            SubsectionListBean lastItem = subCourseAdapter.getData().get(subCourseAdapter.getData().size() - 1);
            if (lastItem != null) {
                String jobModel = lastItem.getJobModel();
                Logger.info("dox >vm job " + jobModel);
                // The regex escape makes this split on a literal '?'.
                String[] splitJob = jobModel.split("\\?");
                if (splitJob.length >= 2) {
                    String moduleDataLast = splitJob[1];
                    String[] splitModule = moduleDataLast.split("&");
                    if (splitModule.length > 1) {
                        String[] moduleJsonSrc = splitModule[0].split("=");
                        if (moduleJsonSrc.length > 1) {
                            final ModuleJson moduleJson = new ModuleJson();
                            moduleJson.setSrc(moduleDataLast.replaceAll("module=", ""));

                            String url = buildModuleUrl(moduleJson, false);
                            WebArgsInfo webArgsInfo = buildWebArgs(true, null, "", url, true, moduleJson);

                            //播放作业，停止播放
                            stopVideoIfPlaying();
                            videoViewModel.getWebArgs().setValue(webArgsInfo);
                            //显示作业布局
                            videoViewModel.getMessage().setValue("page_type_homework");
                        }
                    }
                } else {
                    // A job string without '?' shows a warning toast, but homework still opens
                    // using the whole string as the source.
                    showToast(R.string.sub_course_home_work_args_invalid);
                    ModuleJson moduleJson = new ModuleJson();
                    moduleJson.setSrc(jobModel);
                    String url = buildModuleUrl(moduleJson, false);
                    WebArgsInfo webArgsInfo = buildWebArgs(true, null, "", url, true, moduleJson);

                    //播放作业，停止播放
                    stopVideoIfPlaying();
                    videoViewModel.getWebArgs().setValue(webArgsInfo);
                    //显示作业布局
                    videoViewModel.getMessage().setValue("page_type_homework");
                }
            }
        } else {
            showToast(R.string.sub_course_course_not_completed);
        }
    }

    /**
     * Only pauses when the player is playing; videoPlaying is cleared first so that closing the
     * popup later will not resume it.
     */
    private void stopVideoIfPlaying() {
        if (videoPlayer.isInPlayingState()) {
            Logger.warn("dox >vm stop video");
            videoPlaying = false;
            pauseVideo();
        }
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 在PopupWindow消失时恢复窗口背景
            setWindowAlpha(1.0f);
            // Resumes only when the popup was opened from the player, no new step was chosen, and
            // the video is not flagged as playing. The flag is cleared first so that playback
            // resumes at most once.
            if (!videoPlaying && videoPlayer != null && needResume) {
                needResume = false;
                Logger.debug("dox >vm needResume = " + needResume);
                Logger.debug("dox >vm videoPlay = " + videoPlaying);
                Logger.debug("dox >vm videoPlayer.onVideoResume() -> timerResume() ");
                videoPlayer.onVideoResume(false);
                resumeVideoIfPlaying();
                resumeVideo();
            }
        }
    }

    /**
     * Reports the player's displayed time text for video items only, and only while the host
     * activity is attached.
     */
    private void recordVideoStat() {
        if (currentItem != null && videoPlayer.mCurrentTimeTextView != null) {
            if ("video".equals(currentItem.getSegmentType())) {
                //记录当前视频播放时长

                if (containerActivity != null) {
                    EventReporter.reportCoursePause(
                            currentItem.getStepSequences(),
                            currentItem.getStepName(),
                            subCourseBean,
                            containerActivity.getSubCourseId(),
                            containerActivity.getCourseId(),
                            videoPlayer.mCurrentTimeTextView.getText().toString());
                }
            }
        }
    }

    /**
     * Changes the opacity of the whole activity window; both the popup opening and its dismiss
     * listener call this.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Set true only when the popup opens as a dropdown. Side list choices that start a new step
     * set it back to false.
     */
    private boolean needResume = false;

    /**
     * The index is incremented even if the adapter is missing. An index past the end only logs, so
     * playback stops there. For example, at index 4 the item at 5 is reported and then played.
     */
    public void playNextStep(boolean hasNext) {
        increaseIndex();
        Logger.error("<<demo>> step currentStepIndex: " + currentIndex);
        if (null == subCourseAdapter) {
            return;
        }
        if (subCourseAdapter.getData() == null) {
            return;
        }
        //选中下一个item
        if (currentIndex < subCourseAdapter.getData().size()) {
            SubsectionListBean item = subCourseAdapter.getData().get(currentIndex);
            reportPosition(currentIndex);
            playStep(item, hasNext);
        } else {
            Logger.error("<<demo>> 已经越界");
        }
    }

    private void fillEventInfo(AppEvent appEvent) {
        if (subCourseBean != null && subCourseBean.getReturnObject() != null) {
            appEvent.setUsersubCourseId(subCourseBean.getReturnObject().getUserSubCourseId() + "");
            appEvent.setTeachPlatformId(subCourseBean.getReturnObject().getTeachPlatformId() + "");
            if (currentItem != null) {
                appEvent.setBehaviorSecondName(currentItem.getStepName());
            }
        }
    }

    /**
     * Sends the larger of the step and the saved maximum; for example, a maximum of 8 and a step
     * of 5 sends 8, while a step of 9 sends 9. The local maximum is not changed here; it changes
     * when showUpdate handles the reply.
     */
    private void reportProgress(SubsectionListBean item) {
        if (subCourseBean == null) {
            return;
        }
        ReturnObjectBean retObject = subCourseBean.getReturnObject();
        //取当前步骤和最大步骤中较大的一个
        int step = item.getStepSequences();
        Logger.error("<<demo>> currentStep : " + step);
        Logger.error("<<demo>> baseMaxStepSequence : " + baseMaxStepSequence);

        int max = baseMaxStepSequence > step ? baseMaxStepSequence : step;
        Logger.error("<<demo>> 提交： maxStepSequence : " + max);

        ReqUpdate update = new ReqUpdate();
        update.setUserSubCourseId(retObject.getUserSubCourseId() + "");
        update.setBaseVideoPlayTime("0");
        update.setExpandMaxStepSequence("" + retObject.getExpandMaxStepSequence());
        update.setExtendVideoPlayTime("0");
        update.setExpandStepSequence("" + retObject.getExpandStepSequence());
        update.setBaseStepSequence(step + "");
        update.setBaseMaxStepSequence(max + "");
        ((SubCoursePresenter) presenter).updateCourse(update);
    }

    private void increaseIndex() {
        currentIndex++;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_course;
    }

    /**
     * Pausing closes the open span and pauses the timer, so time spent in the background is not
     * counted.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoPlaying = false;
        Logger.debug("vdo onPause onVideoPause");
        videoPlayer.onVideoPause();
        pauseVideoIfPlaying();
        pauseVideoAndRecord();
    }

    /**
     * Releases every player and cancels the timers without reporting the counted time. It then
     * posts a destroy event, closes the homework dialog, cancels its countdown and removes the 6 s
     * fallback.
     */
    @Override
    public void onDestroy() {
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
        EventBus.getDefault().post(new CourseVideoDestroyEvent());
        if (homeWorkDialog != null) {
            homeWorkDialog.doDismiss();
        }
        if (countdownHelper != null) {
            countdownHelper.cancel();
        }
        // 移除 6 秒兜底解锁任务
        cancelDismissCover();
    }

    private void cancelDismissCover() {
        if (KidsApplication.getMainHandler() != null) {
            KidsApplication.getMainHandler().removeCallbacks(dismissCoverRunnable);
        }
    }

    /**
     * Called only for child items, and >= keeps the running maximum. Children numbered 3, 9 and 7
     * leave the value at 9.
     */
    private void updateMaxStep(SubsectionListBean item) {

        int temp = item.getStepSequences();

        if (temp >= maxStepSequence) {
            maxStepSequence = temp;
        }
        Logger.error("<<demo>> =========================>>========= max: " + maxStepSequence);
    }

    private static final int TIMER_IDLE = 0;
    private static final int TIMER_RUNNING = 1;
    private static final int TIMER_PAUSED = 2;
    private int timerState = TIMER_IDLE;


    /**
     * Always pauses the timer, whatever state it is in, after reporting the shown playback time.
     */
    public void pauseVideoAndRecord() {
        recordVideoStat();
        handleTimerState(TIMER_RUNNING);
    }


    /**
     * Always starts a new Timer through the PAUSED branch of handleTimerState.
     */
    public void resumeVideo() {
        handleTimerState(TIMER_PAUSED);
    }

    /**
     * 上报视频播放时长，并清零计时
     */
    private void reportVideoTime(final long result) {

        if (Math.abs(result) == 0) {
            return;
        }

        countdownMillis = 0;

        AppEvent appEvent = SessionManager.createPrimaryEvent();
        appEvent.setSmallType("10211");
        fillEventInfo(appEvent);
        if (currentItem != null) {
            appEvent.setBehaviorSecondName(currentItem.getStepName());
        }
        appEvent.setVideoType("baseVideo");
        appEvent.setTimeOfUse("" + Math.abs(result));
        EventPublisher.getInstance().postAppEvent(appEvent);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        containerActivity = (VideoContainerActivity) context;
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        teachPlatformId = bundle.getString("teachPlatformId");
        userSubCourseId = bundle.getString("userSubCourseId");
        subCourseId = bundle.getString("subCourseId");
        courseId = bundle.getString("courseId");
        enablePreload = bundle.getBoolean("EnablePreload", false);
    }

    private VideoContainerActivity containerActivity;

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    @Override
    public void showUnreadMedal(ResUnReadMedal.MedalInfo info) {
        //展示奖牌
        com.kongzue.dialog.v2.WaitDialog.dismiss();
        if (info != null
                && info.isHasNotOpenRecord()
                && info.getUserNotOpenMdedalList() != null
                && !info.getUserNotOpenMdedalList().isEmpty()) {
            List<ResUnReadMedal.MedalInfo.UserNotOpenMdedalListBean> userNotOpenMdedalList = info.getUserNotOpenMdedalList();
            String path = userNotOpenMdedalList.get(0).getMdedalPath();
            if (TextUtils.isEmpty(path)) {
                showNextDialog();
                return;
            }
            String url = CommonLibLoader.ossUrl("https://oss.coursehost.example/" + path);
            Logger.error("<<demo>> medal url " + url);
            com.kongzue.dialog.v2.WaitDialog.show(containerActivity, "加载中");
            Glide.with(this)
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                                    Transition<? super Drawable> transition) {
                            com.kongzue.dialog.v2.WaitDialog.dismiss();
                            if (resource == null) {
                                //继续弹窗和跳转作业
                                showNextDialog();
                            } else {
                                MedalDialog medalDialog = new MedalDialog();
                                medalDialog.show(containerActivity, resource, () -> {
                                    showNextDialog();
                                });
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            //奖章加载失败，继续弹窗和跳转作业
                            com.kongzue.dialog.v2.WaitDialog.dismiss();
                            showNextDialog();
                        }
                    });
        } else {
            showNextDialog();
        }
    }

    @Override
    public void onLoadComplete() {
        com.kongzue.dialog.v2.WaitDialog.dismiss();
        if (containerActivity != null) {
            containerActivity.finish();
        }
    }

    private void showNextDialog() {
        showHomeWorkTips();
    }

    //作业提示
    private void showHomeWorkTips() {
        homeWorkDialog = com.kongzue.dialog.v2.CustomDialog.show(containerActivity,
                R.layout.dialog_home_work_tips, (dialog, v) -> initHomeWorkDialog(dialog, v));
        SoundPoolManager.getInstance()
                .playSoundWithCallback(containerActivity, R.raw.mp_home_work, (id) -> {
                    setSoundId(id);
                });
    }

    //倒计时任务
    private void initHomeWorkDialog(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
        TextView btnWork = v.findViewById(R.id.btn_home_work);
        if (countdownHelper == null) {
            countdownHelper = new CountdownTimer();
        }
        countdownHelper.start(11, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long tick) {
                // With a tick value of 3, the button shows 7.
                int countdown = (int) (10 - tick);
                if (btnWork != null) {
                    btnWork.setText(String.format(getHomeWorkButtonText(), "" + countdown));
                }
            }

            @Override
            public void onFinish() {
                completeHomeWork(dialog);
            }
        });
        btnWork.setOnClickListener(vv -> {
            onHomeWorkClick(dialog, vv);
        });
    }

    private void onHomeWorkClick(com.kongzue.dialog.v2.CustomDialog dialog, View vv) {
        //点击去作业
        if (countdownHelper != null) {
            countdownHelper.cancel();
        }
        SoundPoolManager.getInstance().stopSound(soundId);
        //跳转作业
        completeHomeWork(dialog);
    }

    private void setSoundId(int id) {
        this.soundId = id;
    }

    /**
     * The dialog is closed before the debounce check, so a dropped repeat still closes it. A null
     * dialog does nothing and does not open homework.
     */
    private void completeHomeWork(com.kongzue.dialog.v2.CustomDialog dialog) {
        //跳转作业
        if (dialog != null) {
            dialog.doDismiss();
            if (DebounceGuard.isRepeatClick()) {
                return;
            }
            handleLastStep(baseMaxStepSequence);
        }
    }

    private String getHomeWorkButtonText() {
        return getResources().getString(R.string.sub_course_home_work_btn);
    }

    /**
     * Both branches call buildPreloadUrl with the same arguments, so enablePreload makes no
     * difference here.
     */
    private String buildModuleUrl(ModuleJson moduleJson, boolean preLoad) {
        if (enablePreload) {
            return buildPreloadUrl(moduleJson, preLoad);
        } else {
            return buildPreloadUrl(moduleJson, preLoad);
        }
    }

    /**
     * With enablePreload set, only the part before the first '&' is used, followed by a state and
     * a host flag. Without it the whole source is used, and a state is added only for preloads.
     * For the source "m1&k=v" with both flags true, the result is the base URL followed by
     * "module=m1&state=2&mdHost=oss" and the version query.
     */
    private String buildPreloadUrl(ModuleJson moduleJson, boolean preLoad) {
        String moduleJsonSrc = moduleJson.getSrc();
        Logger.warn("dox >vm ->>preLoad " + preLoad + ", moduleJsonSrc = " + moduleJsonSrc);
        String courseModel = moduleJsonSrc.split("&")[0];
        Logger.warn("+                                                                                                                        , courseModel = " + courseModel);
        String url = CommonLibLoader.getMainHtmlUrl(enablePreload);
        Logger.warn("dox >vm ->>preLoad " + url);
        String version = CommonLibLoader.getHotfixVersionQuery(enablePreload);
        if (enablePreload) {
            if (preLoad) {
                url = url + "module="
                        + courseModel + "&state=2&mdHost=oss" + version;
            } else {
                url = url + "module="
                        + courseModel + "&state=1&mdHost=oss" + version;
            }
        } else {
            if (preLoad) {
                url = url + "module="
                        + moduleJsonSrc + "&state=2" + version;
            } else {
                url = url + "module=" + moduleJsonSrc + version;
            }
        }
        return url;
    }

    /**
     * Looks one item ahead. If that item is an interaction, its page is loaded in the background
     * without being shown, and its source is remembered so that startInteraction can reuse it.
     */
    private void preloadNextInteraction() {
        Logger.warn("vm <<demo>> 取下一个item，如果存在，并且是交互，就可以预加载");
        //预加载相关
        final int nextIndex = currentIndex + 1;
        if (null == subCourseAdapter) {
            return;
        }
        if (subCourseAdapter.getData() == null) {
            return;
        }
        if (nextIndex < subCourseAdapter.getData().size()) {

            SubsectionListBean subsectionListBean = subCourseAdapter.getData().get(nextIndex);
            if ("interaction".equals(subsectionListBean.getSegmentType())) {
                // Once set, this stays true: only setPreloading clears it, so onChange triggers a
                // preload once until then.
                preloading = true;
                String moduleDataJsonb = subsectionListBean.getModuleDataJsonb();

                Logger.error("<<demo>> ===预加载：" + subsectionListBean.toString());

                ModuleJson moduleJson = new Gson().fromJson(moduleDataJsonb, ModuleJson.class);
                String url = buildPreloadUrl(moduleJson, true);
                preloadSrc = moduleJson.getSrc();
                WebArgsInfo webArgsInfo = buildWebArgs(false, subsectionListBean, moduleDataJsonb,
                        url, false, moduleJson);
                webArgsInfo.setPreLoad(true);
                Logger.warn("wm <<demo>> getPreloadWeb().setValue 预加载");
                videoViewModel.getWebArgs().setValue(webArgsInfo);
                videoViewModel.getMessage().setValue("page_type_normal");
            } else {
                Logger.warn("<<demo>> 下一个不是交互");
            }
        } else {
            Logger.error("<<demo>> nextIndex已经越界");
        }


    }

    private boolean preloading = false;
    private String preloadSrc = "";

    //处理相关跳转的
    private void playStep(SubsectionListBean subsectionListBean, boolean hasNext) {
        currentItem = subsectionListBean;
        final String segmentType = subsectionListBean.getSegmentType();
        Logger.error("dox >vm <<demo>> segmentType > " + currentIndex);
        Logger.error("dox >vm <<demo>> segmentType > " + segmentType + ":" + subsectionListBean.getStepName());
        Logger.debug("<<demo>> 下一步：" + new Gson().toJson(subsectionListBean));
        if ("step".equals(segmentType)) {
            Logger.error("增加1 获取下一个节点");

            //播放封面语音
            showChapterCover(subsectionListBean.getTeachPlatformLinkInfo(), hasNext, currentItem.getCoverRes(), subsectionListBean.getStepName(), subsectionListBean.getTitleColor());
        } else if ("video".equals(segmentType)) {
            Logger.debug("视频播放");
            //播放视频
            playVideo(subsectionListBean.getStepSequences(), subsectionListBean.getStepName(), subsectionListBean.getUrl(), subCourseBean, hasNext);
            reportProgress(subsectionListBean);
        } else if ("interaction".equals(segmentType)) {
            //交互
            startInteraction(subsectionListBean);
        } else if ("practice".equals(segmentType)) {
            // 练习节点不处理
        } else {
            if (4 == subsectionListBean.getItemType()) {

                // Homework reached before any video resets the index to 0, and playNextStep then
                // plays index 1, skipping the item at 0.
                if (isFirstStep) {
                    Logger.error("<<demo>> >>>>>>>>>>>>>>>>>>异常状态，需要重置到index = 0");
                    currentIndex = 0;
                    playNextStep(true);
                } else {
                    pauseTimer();
                    //正常结束
                    com.kongzue.dialog.v2.WaitDialog.show(getContext(), "");
                    //获取未打开的奖章
                    ((SubCoursePresenter) presenter).loadUnreadMedal();

                    // Stepping back leaves the index on the item before homework, so the next
                    // playNextStep lands on homework again.
                    currentIndex--;
                    Logger.error("<<demo>> >>>>>>>>>>>>>>>>>>正常播放完结 " + currentIndex);
                }
            } else {
                // An unknown segment type plays nothing; playback moves on to the next step.
                playNextStep(true);
            }
        }
    }

    /**
     * Pauses the timer and player and opens the interaction's web page. A page preloaded with the
     * same source is reused; otherwise a full page request is sent. preloadSrc is cleared
     * afterwards, but the preloading flag is not.
     */
    private void startInteraction(SubsectionListBean subsectionListBean) {
        pauseVideoAndRecord();

        String moduleDataJsonb = subsectionListBean.getModuleDataJsonb();
        ModuleJson moduleJson = new Gson().fromJson(moduleDataJsonb, ModuleJson.class);
        String url = buildPreloadUrl(moduleJson, false);

        // TextUtils.equals treats two nulls as equal and otherwise compares the strings by
        // content.
        if (TextUtils.equals(moduleJson.getSrc(), preloadSrc)) {
            Logger.warn("dox >vm 已经打开预加载 startInteracting");
            final String src = moduleJson.getSrc();
            if (!TextUtils.isEmpty(src)) {
                String[] split = src.split("&");
                // On the reuse path a source without '&' yields no model, so nothing is dispatched
                // to the host.
                if (split.length > 1) {
                    currentModel = split[0];
                    if ("editor".equals(moduleJson.getInteractionAttachmentType())) {
                        WebArgsInfo webArgsInfo = new WebArgsInfo();
                        webArgsInfo.setUrl(url);
                        webArgsInfo.setDataJsonb(moduleDataJsonb);
                        webArgsInfo.setItem(subsectionListBean);
                        webArgsInfo.setCurrentModel(currentModel);
                        webArgsInfo.setPreLoad(true);
                        containerActivity.syncItemData(webArgsInfo);
                    }
                    //直接打开
                    containerActivity.dispatchInteraction(currentModel);
                }
            }
        } else {
            Logger.warn("vm 如果没用预加载的 getPreloadWeb().postValue(argsInfo);");
            //当前的跳转是没打开后预加载跳转
            WebArgsInfo argsInfo = buildWebArgs(false, subsectionListBean, moduleDataJsonb,
                    url, true, moduleJson);
            Logger.debug(">>vm show: 用户主动click  如果没用预加载的，就直接打开");
            // The arguments are posted for later delivery on the main thread, while the message is
            // set at once, so observers see the page type before the new arguments arrive.
            videoViewModel.getWebArgs().postValue(argsInfo);
            videoViewModel.getMessage().setValue("page_type_normal");
        }
        //需要展示进入交互的样式
        Logger.warn("dox >vm 交互 send change index 1");
        CoursePageInfo coursePageInfo = new CoursePageInfo();
        coursePageInfo.setCurrentPage(1);
        videoViewModel.getCoursePageInfo().setValue(coursePageInfo);
        Logger.debug("videoPlayer.onVideoPause()");
        videoPlayer.onVideoPause();
        preloadSrc = "";
        EventReporter.reportStepClick(subCourseBean, subsectionListBean);
        reportProgress(subsectionListBean);
    }


    /**
     * The current model is the source text before its first '&'; for "quiz1&a=b" it is "quiz1". A
     * source with no '&' shows a data error toast and leaves the model unset.
     */
    private WebArgsInfo buildWebArgs(boolean isJob,
                                     SubsectionListBean subsectionListBean,
                                     String moduleDataJsonb,
                                     String url,
                                     boolean show,
                                     ModuleJson moduleJson) {
        WebArgsInfo webArgsInfo = new WebArgsInfo();
        webArgsInfo.setJob(isJob);
        webArgsInfo.setUrl(url);
        webArgsInfo.setDataJsonb(moduleDataJsonb);
        webArgsInfo.setSubCourseBean(subCourseBean);
        webArgsInfo.setItem(subsectionListBean);
        webArgsInfo.setShow(show);
        if (null != moduleJson) {
            Logger.debug("moduleJson.getSrc():" + moduleJson.getSrc());
            int ampIndex = moduleJson.getSrc().indexOf("&");
            if (-1 != ampIndex) {
                webArgsInfo.setCurrentModel(moduleJson.getSrc().substring(0, ampIndex));
            } else {
                ToastUtils.showToast("数据异常：" + moduleJson.getSrc());
            }
            webArgsInfo.setInteractionAttachmentType(moduleJson.getInteractionAttachmentType());
        }
        return webArgsInfo;
    }

    private String currentModel;

    public SubCourseBean getSubCourseBean() {
        return subCourseBean;
    }

    /**
     * The percentage is float division, so 51 of 100 gives 0.51 and triggers the preload. With max
     * 0, a positive progress gives infinity, which triggers; a progress of 0 gives NaN, which does
     * not.
     */
    @Override
    public void onChange(SeekBar seekBar, int progress, boolean fromUser, int max) {
        final float percent = (float) progress / max;
        //播放过半后预加载下一个交互，只触发一次
        boolean pastHalf = percent > 0.5f;
        if (pastHalf && !preloading) {
            preloadNextInteraction();
        }
    }

    private boolean interactionShowing = false;


    /**
     * Entry times in milliseconds of popups already shown for the current video.
     * parseMiniInteractions clears it for each new video.
     */
    private List<Double> shownInteractionTimes = new ArrayList<>();

    /**
     * Entry times in seconds, in the order they were parsed.
     */
    private List<Double> enterTimes = new ArrayList<>();

    /**
     * currentPosition is in milliseconds and enter times are in seconds. An interaction at 12.5 s
     * (12500 ms) triggers for any position from 12500 to 13700 ms. The reversed list means later
     * entries are checked first when two windows overlap. interactionShowing blocks further checks
     * until the dialog is dismissed, and an interaction already shown for this video does not show
     * again.
     */
    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        if (interactionShowing) {
            //显示互动的时候，停止周期判断
            return;
        }
        MiniInteraction targetInteraction = null;
        double time = 0;
        for (MiniInteraction interaction : miniInteractions) {
            double enterTime = interaction.getEnterTime() * 1000.0;
            if (currentPosition >= enterTime && !shownInteractionTimes.contains(enterTime)) {
                // The 1200 ms window stops a popup from appearing when the position is already
                // well past its time, for example after a large forward seek.
                if (Math.abs(currentPosition - enterTime) <= 1200) {
                    List<MiniInteraction.OptionsBean> options = interaction.getOptions();
                    // Clears each option's answer flags so that every popup opens unanswered.
                    for (MiniInteraction.OptionsBean option : options) {
                        option.setShowAnswer(false);
                        option.setAnswer(false);
                    }
                    targetInteraction = interaction;
                    time = enterTime;
                    break;
                }
            }
        }

        if (targetInteraction != null) {
            // Set before the dialog is shown, so progress ticks that arrive meanwhile cannot open
            // a second popup.
            interactionShowing = true;

            Logger.debug("vdo进入小交互时刻,视频暂停");

            MiniInteractionFragment interactionFragment = new MiniInteractionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_data", targetInteraction);
            bundle.putString("course_id", courseId);
            bundle.putString("sub_course_id", subCourseId);
            interactionFragment.setArguments(bundle);
            Logger.debug("vdo targetInteraction " + targetInteraction);
            interactionFragment.show(getChildFragmentManager(), "tt");
            Logger.debug("vdo进入小交互show");
            shownInteractionTimes.add(time);
            interactionFragment.setDismissListener(dialog -> onInteractionDismiss(dialog));
        }
    }

    /**
     * Re-enables quiz checks only while the player still exists. The loops only log the options'
     * state.
     */
    private void onInteractionDismiss(DialogInterface dialog) {
        if (videoPlayer != null) {
            interactionShowing = false;
            if (miniInteractions != null) {
                for (MiniInteraction interaction : miniInteractions) {
                    Logger.debug("vdo op ------------------>");
                    Logger.debug("vdo op " + interaction.getTitle());
                    Logger.debug("vdo op " + interaction.getEnterTime());

                    for (MiniInteraction.OptionsBean option : interaction.getOptions()) {
                        Logger.debug("vdo op " + option.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list for a null item, empty text or a parse failure. enterTimes is rebuilt
     * and shownInteractionTimes cleared on every call.
     */
    private List<MiniInteraction> parseMiniInteractions(SubsectionListBean subsectionListBean) {
        if (enterTimes != null) {
            enterTimes.clear();
        }
        shownInteractionTimes.clear();
        List<MiniInteraction> miniInteractions = new ArrayList<>();
        if (subsectionListBean == null) {
            return miniInteractions;
        }

        String mini = subsectionListBean.getMiniInteraction();
        if (TextUtils.isEmpty(mini)) {
            return miniInteractions;
        }

        try {

            // Gson returns null when the text is the JSON null literal, so callers can receive
            // null here as well as an empty list.
            miniInteractions = new Gson().fromJson(mini, new TypeToken<List<MiniInteraction>>() {
            }.getType());

            if (miniInteractions != null && !miniInteractions.isEmpty()) {
                for (MiniInteraction interaction : miniInteractions) {
                    enterTimes.add(interaction.getEnterTime());
                }
            }

            return miniInteractions;
        } catch (Exception e) {
            e.printStackTrace();
            return miniInteractions;
        }
    }

    /**
     * Prefixes each option image path with the loader's base URL, then loads it into a 1x1 view
     * attached to the root layout to warm the image cache. These views are not removed in this
     * class.
     */
    private void preloadImages(List<MiniInteraction> miniInteractions) {
        if (miniInteractions == null || miniInteractions.isEmpty()) {
            return;
        }

        List<String> urls = new ArrayList<>();
        for (MiniInteraction miniInteraction : miniInteractions) {
            List<MiniInteraction.OptionsBean> options = miniInteraction.getOptions();
            if (options == null || options.isEmpty()) {
                continue;
            }
            for (MiniInteraction.OptionsBean option : options) {
                String url = option.getUrl();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                urls.add(ImageLoader.getBaseUrl() + url);
            }
        }

        Logger.debug("img：" + urls.toString());

        for (String url : urls) {
            FragmentActivity activity = getActivity();
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            if (rootLayout != null) {
                rootLayout.addView(imageView);
            }
            if (activity != null) {
                ImageLoader.loadWithOptions(activity, imageView, url, 10);
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

}
