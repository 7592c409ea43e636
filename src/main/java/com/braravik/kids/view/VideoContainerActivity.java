/*
 * Hosts one course screen, switching between a pager holding a single video fragment and a
 * container holding an interactive web fragment. Values posted to VideoViewModel drive the flow:
 * web arguments either create a new InteractiveFragment or refill the current one, page info with
 * page 0 shows the video and any other page shows the web, and a page-finish value ends the
 * activity, sometimes after a like dialog. The EventBus subscriber methods route a Placeholder to
 * the back logic, turn a CodeFlag into a score dialog whose award posts a ResultStatus, and answer
 * a successful ResultStatus with a diamond fly animation and a counter increase. The lifecycle
 * callbacks keep the resumed flag current, and onDestroy posts the stored video duration and
 * reports the course exit.
 */
package com.braravik.kids.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.google.gson.Gson;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.R;
import com.braravik.kids.bean.CoursePageInfo;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.LiveEventPageFinish;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.WebArgsInfo;
import com.braravik.kids.biz.adapter.FragAdapter;
import com.braravik.kids.common.HotfixUtils;
import com.braravik.kids.common.ImageUtils;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.SoundPoolManager;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.dialog.LikeDialog;
import com.braravik.kids.dialog.ScoreDialog;
import com.braravik.kids.model.CodeFlag;
import com.braravik.kids.model.Placeholder;
import com.braravik.kids.model.ResultStatus;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.braravik.kids.view.vm.VideoViewModel;
import com.braravik.kids.widget.FlyPoint;
import com.braravik.kids.widget.NoScrollViewPager;
import com.braravik.kids.widget.PointEvaluator;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.util.ArrayList;
import java.util.Arrays;

import logger.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程容器，负责video,first main view, result page, web interactive ui展示的逻辑管理
 */
public class VideoContainerActivity extends MVPActivityImpl {

    /**
     * Rebuilt in initIntentData with only the video fragment, then handed to FragAdapter, so the
     * pager has exactly one page.
     */
    private ArrayList<Fragment> fragments;
    private FragAdapter fragAdapter;
    private ImageView worksStarView;
    private ImageView centerDiamondView;
    private RollingTextView diamondsText;
    private RelativeLayout rootView;
    private FrameLayout tempDialogContainer;
    private String courseName;
    /**
     * Filled from the intent extras in initIntentData; reportStep reads two of them back through
     * the getters below.
     */
    public String subCourseId, courseId, userSubCourseId;
    /**
     * Read in onBackPressed: when true, back closes any open web panel and finishes at once
     * instead of going from the web page back to the video.
     */
    public boolean closing = false;
    /******************************* 缓冲 **********************************/
    //为了优化，这样会少几次create对象
    private int[] locationBuffer = new int[2];
    public String unitNameNum;
    public int unitStar, courseIndex;
    /**
     * Follows the lifecycle: set true in initViews, onResume and onRestart, and false in onPause,
     * onStop and onDestroy.
     */
    public boolean resumed = true;
    /**
     * Reset to false by every new web-args value; when true, going back from web to video skips
     * the closeWeb check.
     */
    public boolean interactionShown = false;
    /**
     * When true, onBackPressed ignores back completely, and this also covers the Placeholder
     * event, which goes through onBackPressed.
     */
    public boolean backBlocked = false;
    private String teachPlatformId;
    private String personalIntegral;
    /**
     * Null until the first web args arrive and replaced by a new instance whenever handleWebArgs
     * does not reuse it, which is why every use checks for null.
     */
    private InteractiveFragment interactiveFragment;
    private CourseVideoFragment courseVideoFragment;
    /**
     * URL of the most recently created interactive fragment; handleWebArgs compares it with the
     * incoming URL to decide whether to reuse that fragment.
     */
    private String lastWebUrl = "";
    /**
     * Removed from both URLs before they are compared, so "u?id=5&state=2" and "u?id=5" count as
     * the same link.
     */
    private String stateSuffix = "&state=2"; //stateSuffix后缀匹配试题
    /**
     * Read from the intent and passed on to both the video fragment and every interactive
     * fragment.
     */
    private boolean enablePreload;
    //viewmodel
    private VideoViewModel viewModel;

    /******************************* life interface **********************************/
    public static void start(Context context, boolean enablePreload, String teachPlatformId, String userSubCourseId, String courseId, String subCourseId,
                             String courseName, String personalIntegral, String unitNameNum, int unitStar, int courseIndex) {
        // Each extra key must match the key that initIntentData reads back; for example, the
        // course name travels as "ext_course_name" and preloading as "EnablePreload".
        Intent intent = new Intent(context, VideoContainerActivity.class);
        intent.putExtra("teachPlatformId", teachPlatformId);
        intent.putExtra("userSubCourseId", userSubCourseId);
        intent.putExtra("subCourseId", subCourseId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("EnablePreload", enablePreload);
        intent.putExtra("ext_course_name", courseName);
        intent.putExtra("personalIntegral", personalIntegral);
        intent.putExtra("unitNameNum", unitNameNum);
        intent.putExtra("unitStar", unitStar);
        intent.putExtra("courseIndex", courseIndex);
        context.startActivity(intent);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bar is hidden again on every focus change as well as in initViews, so the
        // full-screen state is restored whenever the window gains or loses focus.
        super.onWindowFocusChanged(hasFocus);
        //重置状态栏颜色
        UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
    }

    @Override
    protected void initViews() {
        //重置状态栏颜色
        UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
        //viewmodel
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        resumed = true;
        // Views are bound first because initIntentData writes diamondsText and attaches the
        // adapter to viewPager; the observers are also registered before the video fragment is
        // created.
        bindViews();
        showWaitDialog();

        //保持屏幕常亮
        keepScreenOn(true);
        //监听变化
        observeViewModel();
        //初始化传过来的参数
        initIntentData();
    }

    private FrameLayout courseContainer;
    private NoScrollViewPager viewPager;

    private void bindViews() {
        viewPager = (NoScrollViewPager) findView(R.id.vp_scroll);
        courseContainer = (FrameLayout) findView(R.id.fl_course_container);
        worksStarView = (ImageView) findView(R.id.iv_works_star);
        diamondsText = (RollingTextView) findView(R.id.tv_home_diamonds);
        //飞舞钻石
        centerDiamondView = (ImageView) findView(R.id.iv_center_diamond);
        rootView = (RelativeLayout) findView(R.id.rootView);
        tempDialogContainer = (FrameLayout) findView(R.id.fl_container);
    }

    /**
     * 初始化页面参数
     */
    private void initIntentData() {
        personalIntegral = getIntent().getStringExtra("personalIntegral");
        unitNameNum = getIntent().getStringExtra("unitNameNum");
        unitStar = getIntent().getIntExtra("unitStar", 0);
        courseIndex = getIntent().getIntExtra("courseIndex", 0);
        // A missing value shows "0", and the counter must stay digits-only because
        // onShowTempDialog parses it before adding a score.
        diamondsText.setText(personalIntegral == null ? "0" : personalIntegral);

        teachPlatformId = getIntent().getStringExtra("teachPlatformId");
        userSubCourseId = getIntent().getStringExtra("userSubCourseId");
        courseName = getIntent().getStringExtra("ext_course_name");
        subCourseId = getIntent().getStringExtra("subCourseId");
        courseId = getIntent().getStringExtra("courseId");
        enablePreload = getIntent().getBooleanExtra("EnablePreload", false);

        /******************************* pager **********************************/
        fragments = new ArrayList<>();
        // The video fragment is built only once per activity instance, and its arguments repeat
        // the ids and preload flag taken from the intent.
        if (courseVideoFragment == null) {
            courseVideoFragment = new CourseVideoFragment();
            Bundle argument = new Bundle();
            argument.putString("teachPlatformId", teachPlatformId);
            argument.putString("userSubCourseId", userSubCourseId);
            argument.putString("courseId", courseId);
            argument.putString("subCourseId", subCourseId);
            argument.putBoolean("EnablePreload", enablePreload);
            courseVideoFragment.setArguments(argument);
        }
        fragments.add(courseVideoFragment);
        fragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is used; the screen is driven by the ViewModel and EventBus instead.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_container;
    }

    @Override
    public void onBackPressed() {
        // A blocked back press returns before any panel is closed or any event is reported.
        if (backBlocked) {
            return;
        }
        // In closing mode, back closes the web panel, reports the back event and finishes without
        // the page switch below.
        if (closing) {
            // 交互：关闭web
            dismissInteractive();
            //上报返回事件
            EventReporter.reportEvent1029();
            finish();
        } else {
            dismissInteractive();
            CoursePageInfo info = viewModel.getCurrentCourse();
            Logger.debug("act page >vm back pressed " + info);
            // A page other than 0 means the web page is showing, so back posts page 0, which
            // reaches onPageChanged to show the pager, mute the web and continue the video.
            if (info != null && info.getCurrentPage() != 0) {
                //web--> 视频
                Logger.debug("act page >vm goto video");
                CoursePageInfo pageInfo = new CoursePageInfo();
                pageInfo.setCurrentPage(0);
                viewModel.getCoursePageInfo().setValue(pageInfo);
                //web-->video, 停止音频
                if (interactiveFragment != null) {
                    interactiveFragment.pauseWeb();
                    //web返回交互对应的结果页面，不做弹框处理
                    if (interactionShown) return;
                    // dismissInteractive above already closed a showing web, so this only closes
                    // an interaction whose web view is not showing.
                    if (!interactiveFragment.isWebShowing()) {
                        //如果点击快速返回，是退出交互
                        interactiveFragment.closeWeb(false, "");
                    }
                }
            } else {
                // If there is no course info or the page is already the video, back behaves
                // normally and leaves the activity, then the back event is reported.
                Logger.debug("act page >mv  page 退出act" + info);
                super.onBackPressed();
                Logger.debug("act page >mv show: back page:" + viewModel.getCurrentCourse());
                //上报返回事件
                EventReporter.reportEvent1029();
            }
        }
    }

    /**
     * 隐藏面板
     */
    private void dismissInteractive() {
        // The panel is closed only when a fragment exists and its web is showing; with nothing
        // showing, the call does nothing.
        if (interactiveFragment != null && interactiveFragment.isWebShowing()) {
            interactiveFragment.closeWeb(false, "");
        }
    }

    /**
     * 派发交互
     *
     * @param action web传值
     */
    public void dispatchInteraction(String action) {
        // Actions from the web are dropped while no interactive fragment has been created.
        if (interactiveFragment != null) {
            Logger.error("dox act >vm <<demo>> -------------------------开始交互（105）------------------------");
            interactiveFragment.dispatchAction(action);
        }
    }

    /**
     * 监听viewmodel
     */
    private void observeViewModel() {
        //显示面板，参数修改
        viewModel.getWebArgs().observe(this, this::handleWebArgs);
        //切换page
        viewModel.getCoursePageInfo().observe(this, this::onPageChanged);
        viewModel.getLiveEventPageFinish().observe(this, this::onLiveEventPageFinish);
    }

    private void handleWebArgs(WebArgsInfo info) {
        // interactionShown belongs to a single interaction, so every new web-args value clears it
        // before either path runs.
        interactionShown = false;
        String url = info.getUrl();
        Logger.error("change> lastWebUrl " + lastWebUrl);
        Logger.error("change> webUrl " + url);
        // Reuse path: an "editor" attachment whose URL matches lastWebUrl once stateSuffix is
        // removed keeps the current fragment, for example last "u?id=5&state=2" and new "u?id=5".
        if (!TextUtils.isEmpty(info.getInteractionAttachmentType())
                && "editor".equals(info.getInteractionAttachmentType())
                && TextUtils.equals(lastWebUrl.replaceAll(stateSuffix, ""), url.replaceAll(stateSuffix, ""))) {
            // The same link arriving again as a preload is already loaded in the current fragment,
            // so nothing changes and the page stays where it is.
            if (info.isPreLoad()) {
                Logger.error("change> 同链接，预加载，不会马上打开");
                return;
            }
            CoursePageInfo pageInfo = new CoursePageInfo();
            pageInfo.setCurrentPage(1);
            // setValue reaches onPageChanged, which shows the web container; the step is reported
            // and the new data is pushed into the existing fragment.
            viewModel.getCoursePageInfo().setValue(pageInfo);
            reportStep(info.getItem(), info.getSubCourseBean(), info.isJob());
            Logger.debug("马上切换到web显示,不创建web view)==>" + info.getInteractionAttachmentType());
            syncItemData(info);
        } else {
            //重新创建interaction
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // New path: a fresh fragment replaces whatever was in fl_course_container, and its
            // arguments carry all the fields of the web args.
            interactiveFragment = new InteractiveFragment();
            boolean show = info.isShow();
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putString("dataJsonb", info.getDataJsonb());
            args.putParcelable("subCourseBean", info.getSubCourseBean());
            args.putParcelable("item", info.getItem());
            args.putString("web_model", info.getCurrentModel());
            args.putBoolean("isJob", info.isJob());
            // The preload flag is the inverse of show: a value to be shown now loads at once,
            // while a hidden one preloads.
            args.putBoolean("preload", !show); //如果是showClick展示，不预加载, 预加载传true
            args.putBoolean("EnablePreload", enablePreload);
            fragmentTransaction.replace(R.id.fl_course_container, interactiveFragment);
            Logger.debug("act >>vm show: " + info.isShow());
            interactiveFragment.setArguments(args);
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved, instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
            // lastWebUrl changes only on this path, so the reuse check always compares against the
            // URL of the last fragment created.
            lastWebUrl = url;
            // Shown interactions switch to page 1 and report the step; otherwise the video stays
            // visible while the new fragment loads behind it.
            if (show) {
                Logger.error("保存最后一次打开web url");
                //最后一刻才显示
                CoursePageInfo pageInfo = new CoursePageInfo();
                pageInfo.setCurrentPage(1);
                viewModel.getCoursePageInfo().setValue(pageInfo);
                reportStep(info.getItem(), info.getSubCourseBean(), info.isJob());
            } else {
                viewPager.setVisibility(View.VISIBLE);
                courseContainer.setVisibility(View.GONE);
                //预加载不显示
                Logger.debug(">>vm show click/preload/observe/mCurrentIndex: 创建不显示");
            }
            Logger.debug(">>vm show click/preload/observe/mCurrentIndex: " + viewModel.getCurrentCourse());
        }
    }

    private void onPageChanged(CoursePageInfo info) {
        // A page info without a page number is ignored.
        if (info.getCurrentPage() == null) {
            return;
        }
        Logger.debug("act page observe " + info.getCurrentPage());
        // Page 0: the pager is shown, the web container is hidden and muted, and the video
        // fragment stops preloading.
        if (info.getCurrentPage() == 0) {
            //vm--video
            viewPager.setVisibility(View.VISIBLE);
            courseContainer.setVisibility(View.GONE);
            if (interactiveFragment != null) {
                //界面消失暂停web
                interactiveFragment.muteWeb();
                Logger.warn("act page >>vm 停止web turnSoundOff");
            }
            if (courseVideoFragment != null) {
                courseVideoFragment.setPreloading(false);
                // When the ViewModel message is "page_type_homework", the video does not move on;
                // otherwise playNextStep(true) continues the course.
                if ("page_type_homework".equals(viewModel.getMessage().getValue())) {
                    Logger.warn("act page dox act >>vm 作业返回，不做处理");
                } else {
                    Logger.warn("act page dox act >>vm findNextItem");
                    //继续播放视频
                    courseVideoFragment.playNextStep(true);
                }
            }
        } else {
            //vm-->web
            viewPager.setVisibility(View.GONE);
            courseContainer.setVisibility(View.VISIBLE);
            Logger.debug("act page >>vm getCurrentPage 显示web，隐藏视频");
            if (interactiveFragment != null) {
                interactiveFragment.showWebView();
                interactiveFragment.resumeWeb();
            }
        }
        Logger.debug("act page >>vm getCurrentPage show observe: " + viewModel.getCurrentCourse().toString());
    }

    /**
     * 显示结果页面
     */
    private void onLiveEventPageFinish(LiveEventPageFinish event) {
        // Only a finished page acts. A job whose sub-course status passes HotfixUtils.isWorkStatus
        // finishes at once, other jobs with a return object ask for a like first, and everything
        // else finishes directly.
        if (event.isPageFinish()) {
            //作业模块 最后显示结果页，展示点赞页面
            if (event.isJob()) {
                if (courseVideoFragment != null && courseVideoFragment.getSubCourseBean() != null) {
                    SubCourseBean.ReturnObjectBean returnObjectBean = courseVideoFragment.getSubCourseBean().getReturnObject();
                    if (returnObjectBean != null) {
                        if (HotfixUtils.isWorkStatus(returnObjectBean.getSubCourseStatus())) {
                            finishDelayed();
                            return;
                        }
                        //点赞逻辑
                        LikeDialog.show(this, like -> {
                            reportResult(like);
                        });
                        return;
                    }
                }
            }
            //其它正常结束
            finishDelayed();
        }
    }

    private void reportResult(boolean like) {
        //上报点赞结果
        EventReporter.reportCourseLike(like, courseName, userSubCourseId, courseId, subCourseId, teachPlatformId);
        finishDelayed();
    }

    public void syncItemData(WebArgsInfo info) {
        //重新设置步骤数据
        if (interactiveFragment == null) return;
        Logger.error("同步item数据 ");
        if (info.getItem() != null) {
            Logger.error("item step index : " + info.getItem().getStepSequences());
        }
        interactiveFragment.setUrl(info.getUrl());
        interactiveFragment.setDataJson(info.getDataJsonb());
        if (info.getSubCourseBean() != null) {
            interactiveFragment.setSubCourseBean(info.getSubCourseBean());
        }
        interactiveFragment.setItem(info.getItem());
        interactiveFragment.setCurrentModel(info.getCurrentModel());
        interactiveFragment.setJob(info.isJob());
        // The preload flag is derived the same way as in handleWebArgs: a value that is not shown
        // preloads.
        interactiveFragment.setPreload(!info.isShow());
        interactiveFragment.setEnablePreload(enablePreload);
        if (interactiveFragment != null) {
            interactiveFragment.refreshWeb();
        }
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn(boolean keep) {
        if (keep) {
            // The flag is set in initViews and cleared in onDestroy, so the screen stays on only
            // while this activity exists.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //上报视频停留时长
        reportVideoStat();
        resumed = false;
        //取消屏幕常亮
        keepScreenOn(false);
        //上报退出课程
        EventReporter.reportCourseExit(courseVideoFragment.getSubCourseBean(), subCourseId, courseId);
    }
    /********************************** getter **************************************/

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * 上报预加载步骤
     */
    public void reportStep(SubCourseBean.ReturnObjectBean.SubsectionListBean stepItem, SubCourseBean subCourseBean, boolean isJob) {
        // Nothing is reported without both the step and the bean; for jobs, the order stays 0 and
        // the node name stays null.
        if (subCourseBean == null || stepItem == null) return;
        int order = 0;
        String nodeName = null;
        if (!isJob) {
            order = stepItem.getStepSequences();
            nodeName = stepItem.getStepName();
        }
        //上报预加载任务
        EventReporter.reportInteractPreload(order, nodeName, subCourseBean, getSubCourseId(), getCourseId(), isJob);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**************************** EventBus回调 *******************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallFinish(Placeholder holder) {
        // Goes through onBackPressed, so a Placeholder event follows the same rules, including
        // backBlocked and closing.
        Logger.warn("act page onEventCallFinish");
        onBackPressed();
    }

    /**
     * 显示交互动画框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowInteractiveAniDialog(CodeFlag flag) {
        // failed is the negation of the flag's success, and it decides below whether the web panel
        // closes later or at once.
        showExitDialog(flag.getCode(), !flag.isSuccess());
    }

    private void showExitDialog(int code, boolean failed) {
        // failed is true when the CodeFlag was not a success.
        new ScoreDialog().showScoreResult(this, code, failed, new ScoreDialog.ScoreDialogListener() {
            @Override
            public void onScoreAwarded(int totalScore) {
                //关闭面板
                if (interactiveFragment != null) {
                    Logger.error("提前退出交互");
                    Handler mainHandler = KidsApplication.getMainHandler();
                    if (mainHandler != null && failed) {
                        mainHandler.postDelayed(this::dismissWebAfterDelay, 3000);
                    } else {
                        interactiveFragment.dismissWeb();
                    }
                }
                //表示交互完成
                EventBus.getDefault().post(new ResultStatus(totalScore, failed));
            }

            // Reads the field when the delay runs, so it dismisses whichever fragment is current
            // at that time and does nothing if there is none.
            private void dismissWebAfterDelay() {
                if (interactiveFragment != null) {
                    interactiveFragment.dismissWeb();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //钻石效果
    int diamondIndex = 0;
    /**
     * Duration in milliseconds shared by the flight animation and both scale animations.
     */
    private long animDuration = 800;

    /**
     * 展示临时的
     * 1.钻石动画
     * 2.钻石累加
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTempDialog(ResultStatus resultStatus) {
        // Timeline: 10 diamonds start at 0, 80, ..., 720 ms and each flies for 800 ms, so the last
        // lands at 1520 ms; the score is added at 1900 ms and the overlay hides at 3000 ms.
        if (!resultStatus.isSuccess()) {
            return;
        }
        int deltaScore = resultStatus.getCode();
        tempDialogContainer.setVisibility(View.VISIBLE);
        centerDiamondView.setVisibility(View.VISIBLE);
        for (int i = 0; i < 10; i++) {
            // A step of 80 ms between launches, so i = 3 starts at 240 ms.
            int delay = i * 80;
            diamondIndex = i;
            final int index = i;
            Logger.error("延后时间:" + delay);
            Handler mainHandler = KidsApplication.getMainHandler();
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFlyAnimation(centerDiamondView, index);
                    }
                }, delay);
            }
        }
        //播放音效
        SoundPoolManager.getInstance().playLooped(this, R.raw.mp_diamond_fiy, 0);
        Handler mainHandler = KidsApplication.getMainHandler();
        if (mainHandler != null) {
            //相加得分数
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (diamondsText != null) {
                        String diamond = diamondsText.getText().toString();
                        // Only digit text is updated, so "120" with a delta of 30 becomes "150",
                        // while non-numeric text is left unchanged.
                        if (TextUtils.isDigitsOnly(diamond)) {
                            int total = Integer.parseInt(diamond) + deltaScore;
                            diamondsText.setText(total + "");
                        }
                    }
                }
            }, 1900);
            //隐藏钻石界面
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tempDialogContainer != null) {
                        tempDialogContainer.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }

    private void playFlyAnimation(View v, int index) {
        // A copy of v is captured as a bitmap, added to rootView and moved from v's window
        // position toward worksStarView while shrinking to a tenth of its size.
        if (v == null || worksStarView == null || rootView == null) {
            return;
        }
        //可以自己赋值 这里获得当前坐标以方便测试
        final int[] startPosition = new int[2];
        final int[] endPosition = new int[2];
        int statusBarHeight = 0;
        Log.i(">>>", "playAnim statusBarHeight: " + statusBarHeight);
        v.getLocationInWindow(startPosition);
        Log.i(">>>", "playAnim startPosition Y: " + startPosition[1]);
        worksStarView.getLocationInWindow(endPosition);
        Log.i(">>>", "startPosition : " + Arrays.toString(startPosition));
        Log.i(">>>", "endPosition: " + Arrays.toString(endPosition));
        PointF pointF0 = new PointF();//起点
        PointF pointF1 = new PointF();//终点
        PointF pointF2 = new PointF();//控制点
        //起点
        pointF0.x = startPosition[0];
        pointF0.y = startPosition[1] - statusBarHeight;
        Log.i(">>>", "width: " + v.getWidth());

        //终点
        pointF1.x = endPosition[0] - worksStarView.getWidth() / 3.0f;
        pointF1.y = endPosition[1] - worksStarView.getHeight();

        pointF2.x = pointF1.x;
        pointF2.y = pointF0.y;
        //捕获view
        ImageView imageView = captureViewImage(v);

        // The copy is added to rootView and positioned by setting x and y directly from the
        // animated window coordinates.
        rootView.addView(imageView);
        FlyPoint point0 = new FlyPoint(pointF0.x, pointF0.y);
        FlyPoint point1 = new FlyPoint(pointF1.x, pointF1.y);
        Log.i(">>>", "point1: " + point0.getX());
        Log.i(">>>", "point1: " + point0.getY());
        Log.i(">>>", "point2: " + point1.getX());
        Log.i(">>>", "point2: " + point1.getY());
        // Each frame, updateFlyPosition moves the copy to the animated FlyPoint between the start
        // and end points.
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), point0, point1);
        anim.addUpdateListener(animation -> updateFlyPosition(imageView, animation));
        anim.setDuration(animDuration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //结束时移除imageView
                if (rootView != null && worksStarView != null && imageView != null) {
                    rootView.removeView(imageView);
                }
            }
        });
        anim.start();

        if (imageView != null) {
            // The X and Y scale animations run alongside the flight with the same duration,
            // shrinking the copy from 1 to 0.1.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, 0.1f);
            objectAnimatorX.setDuration(animDuration);
            //开始动画
            objectAnimatorX.start();
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, 0.1f);
            objectAnimatorY.setDuration(animDuration);
            //开始动画
            objectAnimatorY.start();
            // 最后一个时隐藏中心view
            if (index == 9) {
                if (centerDiamondView != null) {
                    centerDiamondView.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void updateFlyPosition(ImageView imageView, ValueAnimator animation) {
        //获得当前动画的位置
        FlyPoint point = (FlyPoint) animation.getAnimatedValue();
        if (imageView != null) {
            imageView.setX(point.getX());
            imageView.setY(point.getY());
        }
    }

    private ImageView captureViewImage(View v) {
        // The bitmap is scaled and the new ImageView gets layout params sized to the scaled
        // bitmap, so it draws at that size.
        v.getLocationOnScreen(locationBuffer);
        //生成该View缓存图片写入到bitmap
        Bitmap bitmap = ImageUtils.capture(v);
        ImageView imageView = new ImageView(this);
        //缩放图片
        Bitmap scale = ImageUtils.scale(bitmap);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(scale.getWidth(), scale.getHeight()));
        imageView.setImageBitmap(scale);
        return imageView;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // resumed stays false after onStop until onRestart sets it back to true.
        resumed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumed = true;
    }

    /**
     * 计算并上报视频停留时长
     */
    private void reportVideoStat() {
        try {
            // Reads the JSON stored under "play_video_time", posts it as an EventStatDuration,
            // then removes the key so the same duration is not posted twice; a parse failure is
            // caught before removal, which leaves the key stored.
            String playVideoTime = MmkvStore.INSTANCE.get("play_video_time");
            Logger.debug("video stat get:" + playVideoTime);
            if (TextUtils.isEmpty(playVideoTime)) return;
            EventStatDuration duration = new Gson().fromJson(playVideoTime, EventStatDuration.class);
            EventBus.getDefault().post(duration);
            MmkvStore.INSTANCE.remove("play_video_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
