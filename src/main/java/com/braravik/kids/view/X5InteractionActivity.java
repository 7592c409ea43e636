/*
 * Hosts an X5 web page for course interaction and carries messages both ways between the page and
 * the app. The three static starters choose a launch type through intent extras, and handleIntent
 * and initViews read those extras. The page calls the "webCall" bridge handler, and
 * handleWebMessage replies through sendToWeb using the ocCallJs template. Course-entry messages
 * take a longer path: the message is saved, the presenter fetches server time into onServerTime,
 * and checkCourseStatus gates entry. Its course lookup returns in onCourseLoaded, which can open
 * the homework page. courseData, lastWebMessage and errorShown are shared across these callbacks,
 * so the order of calls matters.
 */
package com.braravik.kids.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.event.ChapterRefreshEvent;
import com.braravik.kids.event.InteractionPopEvent;
import com.braravik.kids.model.TokenInvalidEvent;
import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.web.ResServerTime;
import com.braravik.kids.bean.web.WebMapData;
import com.braravik.kids.bean.web.WebMapOper;
import com.braravik.kids.bean.web.WebMsg;
import com.braravik.kids.bean.web.WebMsgLifecycle;
import com.braravik.kids.bean.web.WebResPaper;
import com.braravik.kids.bean.web.WebResUserInfo;
import com.braravik.kids.biz.contract.InteractionContract;
import com.braravik.kids.biz.presenter.InteractionPresenter;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.jsbridge.X5BridgeWebView;
import com.braravik.kids.common.jsbridge.JsBridgeUtil;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 互动页面，web容器类
 */
public class X5InteractionActivity extends MVPActivityImpl
        implements InteractionContract.InteractionView {
    /**
     * Bridge-capable web view; every message to and from the page passes through it, and onDestroy
     * tears it down.
     */
    @BindView(R.id.webView)
    X5BridgeWebView webView;
    /**
     * Error panel shown in place of the web view when a main-frame load fails; its visibility
     * always mirrors errorShown.
     */
    @BindView(R.id.fl_err_page)
    FrameLayout flErrPage;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * Shows the raw text of the latest web message; openMsg toggles whether it is visible.
     */
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tv_err_info)
    TextView tvErrInfo;
    @BindView(R.id.bt)
    Button bt;

    private final String webCallHandlerName = "webCall";
    //调用js的模板,没有ocCallJs 该js函数就不生效
    private String jsCallTemplate = "javascript:ocCallJs('%s')";
    private Gson gson = new Gson();
    /**
     * Reset at the start of onCourseLoaded and raised only by updateMaxStepSequence.
     */
    private int maxStepSequence;// 计算出来的最大阶段
    /**
     * Only startExitWeb supplies this extra, so it is null for the other launch types; it is
     * echoed back in the 20002 reply.
     */
    private String courseTag;

    /**
     * Raw course-entry message kept while server time is fetched; onServerTime parses it again
     * once the time arrives.
     */
    private String lastWebMessage;

    /**
     * Set only by startSubsectionWeb through extra_sub; read when a back press posts its event.
     */
    private SubCourseBean.ReturnObjectBean.SubsectionListBean subsection;
    /**
     * Only logged when the 100002 message is handled; the reply sent to the page does not include
     * it.
     */
    private String dataJson;
    /**
     * Parcel from startDataWeb; it feeds platFormData in localStorage and the ids added by
     * fillCourseIds, and is null for the other launch types.
     */
    private SubCourseBean subCourse;
    /**
     * Read from shared preferences in initViews; written to localStorage and returned to the page
     * in the 100001 reply.
     */
    private String token;
    /**
     * Serialized again after extInfoJsonb is blanked, so the copy given to the page carries an
     * empty value for that field.
     */
    private String userInfoJson;
    private UserLoginInfo.ReturnObjectBean userInfo;
    /**
     * Assigned in checkCourseStatus even when a gate fails, and read later by onCourseLoaded to
     * build the homework launch.
     */
    private SubCourseBean.ReturnObjectBean courseData;// web传递过来的


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_x5_web_view;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createInteractionPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again every time the window regains focus, such as after a
            // dialog closes or the user returns from another app.
            com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(true).create().hideBar();
        }
    }

    /**
     * 无跳回姿势跳转
     */
    public static void startExitWeb(Activity activity, String url, String courseTag) {
        // Launch type 1; extra_exit true is what makes the back arrow visible in handleIntent.
        Intent intent = new Intent(activity, X5InteractionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("courseTag", courseTag);
        intent.putExtra("extra_exit", true);
        intent.putExtra("extra_web_type", 1);
        activity.startActivity(intent);
    }

    /**
     * Launch type 2, which equals WEBTYPE_OLD, so a back press from this launch posts the 10210
     * event. The result goes back to the caller under requestCode.
     */
    public static void startSubsectionWeb(Activity activity, int requestCode, String url, String dataJsonb,
            SubCourseBean.ReturnObjectBean.SubsectionListBean subsection) {
        Intent intent = new Intent(activity, X5InteractionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dataJsonb", dataJsonb);
        intent.putExtra("extra_sub", subsection);
        intent.putExtra("extra_web_type", 2);
        Logger.debug("web url: " + url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过数据启动
     */
    public static void startDataWeb(Activity activity, int requestCode, String url, SubCourseBean subCourse) {
        // Launch type 3; the SubCourseBean parcel becomes the platFormData JSON written to
        // localStorage once the page finishes loading.
        Intent intent = new Intent(activity, X5InteractionActivity.class);
        intent.putExtra("url", url);
        Logger.debug("web url: " + url);
        intent.putExtra("extra_data", subCourse);
        intent.putExtra("extra_web_type", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    protected InteractionPresenter createInteractionPresenter() {
        return new InteractionPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to 1 when the extra is missing, which matches startExitWeb.
        webType = intent.getIntExtra("extra_web_type", 1);
        // The back arrow shows only for launches that set extra_exit, so only startExitWeb
        // launches get it.
        exitOnBack = intent.getBooleanExtra("extra_exit", false);
        ivBack.setVisibility(exitOnBack ? View.VISIBLE : View.GONE);
        // Baseline for the timeOfUse value sent when the page calls handleAndroidClose.
        pageStartTime = System.currentTimeMillis();
        subsection = getIntent().getParcelableExtra("extra_sub");
    }

    private boolean exitOnBack = false;

    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().immersionBar();

        token = com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).getString("app_token");
        userInfoJson = com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).getString("app_user_info");
        // The stored JSON is parsed so that extInfoJsonb can be blanked and the object serialized
        // again below.
        userInfo = gson.fromJson(userInfoJson, UserLoginInfo.ReturnObjectBean.class);

        Logger.info("token loaded: " + !TextUtils.isEmpty(token));
        // extInfoJsonb 置空后再序列化
        userInfo.setExtInfoJsonb("");
        userInfoJson =  new Gson().toJson(userInfo);
        Logger.info("用户数据：" + userInfoJson);

        // Settings and the BridgeWebViewClient are applied before loadUrl, so the first load
        // already uses them.
        configureWebView();
        String url = getIntent().getStringExtra("url");
        dataJson = getIntent().getStringExtra("dataJsonb");
        subCourse = getIntent().getParcelableExtra("extra_data");
        courseTag = getIntent().getStringExtra("courseTag");
        Logger.info("url: " + url);

        flErrPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
        // The "webCall" handler routes every page request to handleWebMessage.
        webView.registerHandler("webCall", this::handleWebMessage);
        // Called by the page when homework ends. It posts a 2013 event with the elapsed time,
        // closes the page, then posts InteractionPopEvent. For example, a page opened 90000 ms
        // earlier reports timeOfUse "90000". The callback function is never invoked, so the page
        // gets no reply.
        webView.registerHandler("handleAndroidClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("callHandler 作业结束:" + data);
                // 作业结束时
                AppEvent appEvent = SessionManager.createSecondaryEvent();
                appEvent.setSmallType("2013");
                fillCourseIds(appEvent);
                long timeOfUse = System.currentTimeMillis() - pageStartTime;
                appEvent.setTimeOfUse(String.valueOf(timeOfUse));
                EventPublisher.getInstance().postAppEvent(appEvent);
                X5InteractionActivity.this.finish();
                EventBus.getDefault().post(new InteractionPopEvent());
            }
        });
        // Messages sent to no named handler are only logged.
        webView.setDefaultHandler((data, function) -> {
            Logger.debug("DefaultHandler接收全部来自web的数据：" + data);
        });
    }

    //<editor-fold desc="jsbridge">
    protected void reloadPage() {
        // Cleared before the reload so that the visibility check in onPageFinished shows the web
        // view again.
        errorShown = false;
        webView.reload();
        flErrPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    protected void showErrorPage() {
        // Setting errorShown here keeps the web view hidden even if onPageFinished fires after the
        // failure.
        errorShown = true;
        flErrPage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    // 是否正在显示错误页
    boolean errorShown = false;

    public void configureWebView() {
        WebSettings settings = webView.getSettings();
        String oldUA = settings.getUserAgentString();
        Logger.debug("->>> ua :" + oldUA);

        // The suffix is appended with no separating space.
        settings.setUserAgentString(oldUA+"Mobile");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 8388608 bytes is 8 × 1024 × 1024, an 8 MiB app-cache limit.
        webView.getSettings().setAppCacheMaxSize(8388608L);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
        // App cache files are kept in the application's cache directory.
        String appCacheDir = getApplication().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);

        webView.getSettings().setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);
        // General file access stays on, while scripts loaded from file URLs are denied access to
        // other files and origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setSupportZoom(true);// 支持缩放
        settings.setLoadWithOverviewMode(true);

        // Lets page audio and video start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // 开启全屏适配刘海屏
        if (webView.getSettingsExtension() != null) webView.getSettingsExtension().setDisplayCutoutEnable(true);

        // Page console output goes to Logger with source line and id, and the default handling is
        // kept by calling super.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.info(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient());
    }

    //向webView写入localStorage相关的内容
    public void injectLocalStorage() {
        //根据subCourse webView向指定key写入JSon
        String platFormDataJson = "{}";
        // platFormData stays "{}" when there is no subCourse or it has no returnObject.
        if (subCourse != null) {
            SubCourseBean.ReturnObjectBean returnObject = subCourse.getReturnObject();
            JsonObject jsonObject = new JsonObject();
            if (returnObject != null) {
                jsonObject.addProperty("jobUuid", returnObject.getJobUuid());
                jsonObject.addProperty("userSubCourseId", returnObject.getUserSubCourseId());
                jsonObject.addProperty("teachPlatformId", returnObject.getTeachPlatformId());
                jsonObject.addProperty("courseType", returnObject.getCourseType());
                jsonObject.addProperty("subCourseSequences", returnObject.getSubCourseSequences());
                jsonObject.addProperty("stepJsonb", "[]");// 固定传空数组
                platFormDataJson = jsonObject.toString();
            }
        }
        webView.evaluateJavascript("window.localStorage.setItem('subProgStudentApp20180528_1750','" + token + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('subProgStudentAppUserData','" + userInfoJson + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('platFormData','" + platFormDataJson + "');", null);
        Logger.debug("keyToken written: " + !TextUtils.isEmpty(token));
        Logger.debug("userJson:" + userInfoJson);
        Logger.debug("platFormDataJson:");
        Logger.info(platFormDataJson);
        Logger.info("写入localStore完成");

    }
    /**
     * Starts true, so the first openMsg call hides the message text.
     */
    private boolean tipExpanded = true;

    /**
     * Takes a View so it can serve as a click handler; each call flips tvMsg between visible and
     * gone.
     */
    public void openMsg(View view) {
        if (tipExpanded) {
            tipExpanded = false;
            tvMsg.setVisibility(View.GONE);
        } else {
            tipExpanded = true;
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Messages take one of two paths. Text containing "btnType" is treated as a course-entry
     * request, and anything else is parsed as WebMsg and dispatched by its integer protocol. The
     * whole body is wrapped so that a parse failure is logged and the message dropped.
     */
    private void handleWebMessage(String data, CallBackFunction function) {
        try {
            Logger.debug("->>接收来自web的数据：" + data);

            // Null or empty payloads are ignored before anything is shown or parsed.
            if (TextUtils.isEmpty(data)) return;
            tvMsg.setText(data);

            // The test is a plain substring check on the raw text, and this path returns before
            // the protocol switch below.
            if (data.contains("btnType")) {
                this.lastWebMessage = data;//先保存消息
                WebMapData resData = gson.fromJson(data, WebMapData.class);
                SubCourseBean.ReturnObjectBean map = resData.getData();
                // Here the protocol is a String, so it is compared against "20001", not the
                // integer used in the switch.
                if ((String.valueOf(20001)).equals(resData.getProtocol()) && map != null) {
                    int btnType = map.getBtnType();
                    AppEvent appEvent;
                    // btnType 1 posts event 1020, whose extInfo carries the attend time and
                    // isNewCourse false; btnType 2 posts 10213; any other value posts no event.
                    if ("1".equals(String.valueOf(btnType))) {//按钮-进入直播
                        appEvent = SessionManager.createPrimaryEvent();
                        appEvent.setSmallType("1020");
                        appEvent.setUsersubCourseId("" + map.getUserSubCourseId());
                        appEvent.setTeachPlatformId("" + map.getTeachPlatformId());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("actualAttendTimestamp", System.currentTimeMillis());
                        jsonObject.addProperty("isNewCourse", false);
                        appEvent.setExtInfo(jsonObject.toString());
                        EventPublisher.getInstance().postAppEvent(appEvent);
                    } else if ("2".equals(String.valueOf(btnType))) {//按钮-进入课程
                        appEvent = SessionManager.createPrimaryEvent();
                        appEvent.setSmallType("10213");
                        appEvent.setUsersubCourseId("" + map.getUserSubCourseId());
                        appEvent.setTeachPlatformId("" + map.getTeachPlatformId());
                        EventPublisher.getInstance().postAppEvent(appEvent);
                    }
                }

                ((InteractionPresenter) presenter).requestServerTime(0, data);
                return;
            }

            WebMsg msg = gson.fromJson(data, WebMsg.class);
            if (msg == null) return;
            int protocolCode = msg.getProtocol();

            WebMapOper operMsg;
            String js;

            // Protocol codes not listed fall through with no reply.
            switch (protocolCode) {
                // Replies with the stored token and user fields, plus the fixed site and storage
                // roots.
                case 100001:
                    WebResUserInfo userInfoMsg = new WebResUserInfo();
                    userInfoMsg.setProtocol(msg.getProtocol());
                    WebResUserInfo.DataBean userData = new WebResUserInfo.DataBean();
                    userData.setToken(token);
                    userData.setUserId(userInfo.getUserId() + "");
                    userData.setUserNickName(userInfo.getAcademicName());
                    userData.setSex(userInfo.getSex());
                    userData.setAge(userInfo.getAge());
                    userData.setGrade(userInfo.getGrade());
                    userData.setRoot("https://www.course-app.example");
                    userData.setStudentNumber(userInfo.getStudentNumber());
                    userData.setOpenId(userInfo.getOpenId());
                    userData.setOssRoot("https://oss.course-app.example");
                    userInfoMsg.setData(userData);
                    String userInfoReply = gson.toJson(userInfoMsg);
                    Logger.info("回传数据给web");
                    sendToWeb(String.format(jsCallTemplate, userInfoReply));
                    break;
                // Only reached for 20001 messages without btnType; a locked course shows a notice,
                // otherwise nothing happens.
                case 20001:
                    WebMsg.Data msgData = msg.getData();
                    if (msgData != null && msgData.isLocked()) {
                        showMessage("课程还没开放");
                        return;
                    }
                    break;
                case 100002:
                    Logger.debug("第二次传递：" + dataJson);
                    // The reply carries only the protocol number; no paper content is filled in.
                    WebResPaper paperMsg = new WebResPaper();
                    paperMsg.setProtocol(msg.getProtocol());
                    String paperReply = gson.toJson(paperMsg);
                    Logger.debug("第二次传递js：" + paperReply);
                    sendToWeb(String.format(jsCallTemplate, paperReply));
                    break;
                // Echoes courseTag back under protocol "20002"; it is null unless started through
                // startExitWeb.
                case 20002:
                    Logger.debug("MSG_20002");
                    operMsg = new WebMapOper();
                    operMsg.setProtocol("20002");
                    WebMapOper.Data operData = new WebMapOper.Data();
                    operData.setCourseTag(courseTag);
                    operMsg.setData(operData);
                    js = String.format(jsCallTemplate, gson.toJson(operMsg));
                    sendToWeb(js);
                    break;
                case 100102:
                    //退出交互
                    showMessage("100102消息 退出交互");
                    // Finishes with RESULT_OK so the caller of startActivityForResult sees
                    // success.
                    this.exitAfterBridge();
                    break;
                case 100110:
                    //token过期
                    super.onTokenInvalid(new TokenInvalidEvent());
                    break;
            }

        } catch (Exception ex) {
            Logger.info("web msg: " + data);
            Logger.logThrowable(ex);
        }
    }

    // 检查课程状态
    private void checkCourseStatus(String data, String serverTime) {
        WebMapData resData = gson.fromJson(data, WebMapData.class);
        courseData = resData.getData();
        if ((String.valueOf(20001)).equals(resData.getProtocol()) && courseData != null) {
            String courseType = courseData.getCourseType();
            boolean isBuy = courseData.isIsBuy();
            String status = courseData.getStatus();
            String planEndTimestamp = courseData.getPlanEndTimestamp();
            String courseStartTimestamp = courseData.getCourseStartTimestamp();
            Logger.info("courseType : " + courseType);
            Logger.info(" isBuy: " + isBuy);
            Logger.info(" status: " + status);
            Logger.info("planEndTimestamp : " + planEndTimestamp);
            Logger.info("serverTime : " + serverTime);
            if (!"L0".equals(courseType) && !isBuy) {
                showMessage("此课程h还没购买，请联系班主任");
                return;
            }
            if(!"released".equals(status)){
                showMessage("此课程还没开通，请联系班主任");
                return;
            }
            if(!TextUtils.isEmpty(planEndTimestamp) && com.e.lib_base.util.DateUtil.toMillis(serverTime) > com.e.lib_base.util.DateUtil.toMillis(planEndTimestamp)){
                showMessage("课程已停课，请联系班主任");
                return;
            }
            if(!TextUtils.isEmpty(courseStartTimestamp) && com.e.lib_base.util.DateUtil.toMillis(serverTime) < com.e.lib_base.util.DateUtil.toMillis(courseStartTimestamp)){
                showMessage("还没到开课事件哦~");
                return;
            }
            // btnType 1 opens SubCourseActivity directly. btnType 2 asks the presenter to load the
            // course, whose result arrives in onCourseLoaded; other values do nothing.
            int btnType = courseData.getBtnType();
            //按钮跳转
            if (1 == btnType) {
                //进入直播
                SubCourseActivity.start(activity, courseData.getTeachPlatformId() + "", courseData.getUserSubCourseId() + "");
            } else if (2 == btnType) {
                //进入课程
                ((InteractionPresenter) presenter).enterCourse(courseData.getTeachPlatformId() + "", courseData.getUserSubCourseId() + "");
            }
        }
    }


    /**
     * Wraps the course map in a new SubCourseBean and opens the homework page. The system-WebView
     * activity is used when WebViewEngineChecker says so, otherwise this activity again as launch
     * type 3. The v query parameter is the current time, so each launch URL differs. The request
     * code is 0.
     */
    private void launchJobWork(SubCourseBean.ReturnObjectBean map) {
        SubCourseBean subCourseBean = new SubCourseBean();
        subCourseBean.setReturnObject(map);
        if (WebViewEngineChecker.useSystemWebView()) {
            InteractionActivity.start(activity, 0, "https://www.course-app.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
        } else {
            startDataWeb(activity, 0, "https://www.course-app.example/s/platform/mathJob/template/2019/jobWork/index.html?v=" + System.currentTimeMillis(), subCourseBean);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the page it has gone to the background, using the same ocCallJs path as other
        // replies.
        sendToWeb(String.format(jsCallTemplate, gson.toJson(WebMsgLifecycle.toBack())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Timers are resumed before the page is told it is in the foreground again.
            webView.resumeTimers();
            sendToWeb(String.format(jsCallTemplate, gson.toJson(WebMsgLifecycle.toResume())));
        }
    }

    /**
     * Every message is evaluated as JavaScript, and a null web view makes the call a no-op.
     */
    private void sendToWeb(String msg) {
        Logger.debug("send : " + msg);
        if (webView != null) {
            Logger.debug("sendJsToWeb");
            webView.evaluateJavascript(msg, X5InteractionActivity::ignoreJsResult);
        }
    }

    /**
     * No-op callback; script return values are discarded.
     */
    private static void ignoreJsResult(String value) {
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        reloadPage();
    }

    /**
     * 1, 2 or 3 as set by the starters; only WEBTYPE_OLD is checked, in onBackPressed.
     */
    private int webType;// 区分以什么参数进入的WebView

    //</editor-fold>

    private long pageStartTime = 0L;

    @Override
    protected void onDestroy() {

        if (webView != null) {
            webView.onPause();
            webView.removeJavascriptInterface("webCall");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.clearCache(false);
            try {
                webView.destroy();
            } catch (Exception e) {
                // destroy 可能抛出异常
            }
        }
        super.onDestroy();
    }

    @Override
    public void onServerTime(ResServerTime.ServerTime serverTime, int flag, Object loading) {
        // Shows a failure notice when there is no saved message or the time is empty; flag and
        // loading are not used.
        if (TextUtils.isEmpty(lastWebMessage) || serverTime == null || TextUtils.isEmpty(serverTime.getServerTime())) {
            showMessage("时间获取失败");
        } else checkCourseStatus(lastWebMessage, serverTime.getServerTime());
    }

    @Override
    public void showMessage(String message, String code) {
        showMessage(message);
    }

    /**
     * Handles the jsbridge URL scheme, shows the error page on main-frame failures, and prepares
     * page state after each load.
     */
    protected class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // On a decoding failure the raw URL is used for the checks below.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }


            if (url.startsWith("yy://return/")) { // 如果是返回数据
                webView.handlerReturnData(url);
                return true;
            }
            if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures switch to the error page; failed sub-resources are ignored.
            if (request.isForMainFrame()) {
                runOnUiThread(X5InteractionActivity.this::showErrorPage);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The steps run in order: localStorage values are written first, then the bridge
            // script is loaded. Queued startup messages are dispatched once and cleared, the audio
            // probe runs, and visibility is updated last.
            super.onPageFinished(view, url);
            //向指定key写入JSon
            injectLocalStorage();
            Logger.warn("->>","act onPageFinished ");
            //bridge需要的基础js
            JsBridgeUtil.loadLocalJs(view, "WebViewJavascriptBridge.js");
            if (webView.getStartupMessage() != null) {
                for (Message message : webView.getStartupMessage()) {
                    webView.dispatchMessage(message);
                }
                webView.setStartupMessage(null);
            }
            // When the page has audio tags it calls window.appJs, and the JavaScript try/catch
            // ignores pages where that object is absent.
            view.loadUrl("javascript:var radioTags = document.getElementsByTagName('audio');" +
                    " var isHtmlAudioPaused = false;" +
                    "if(radioTags.length > 0) {" +
                    "try{window.appJs.log('has audio'); window.appJs.hasAudio();}catch(err){}" +
                    "}");
            runOnUiThread(this::updateWebViewVisibility);
        }

        private void updateWebViewVisibility() {
            // A finished load does not override an error already shown; only reloadPage clears
            // errorShown.
            if (errorShown) webView.setVisibility(View.GONE);
            else webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.debug("web type " + webType);
        if (WEBTYPE_OLD == webType) {
            AppEvent appEvent = SessionManager.createPrimaryEvent();
            appEvent.setSmallType("10210");
            if (subsection != null) {
                appEvent.setBehaviorSecondName(subsection.getStepName());
                appEvent.setTeachPlatformId(subsection.getTeachPlatformId() + "");
            }

            fillCourseIds(appEvent);
            EventPublisher.getInstance().postAppEvent(appEvent);

        }
    }

    private void fillCourseIds(AppEvent appEvent) {
        // Returns without changes when subCourse or its returnObject is null; otherwise it also
        // overwrites any teachPlatformId already set.
        if (subCourse == null || subCourse.getReturnObject() == null) return;
        appEvent.setUsersubCourseId("" + subCourse.getReturnObject().getUserSubCourseId());
        appEvent.setTeachPlatformId(subCourse.getReturnObject().getTeachPlatformId() + "");
    }

    /**
     * Takes a View so it can serve as a click handler; it finishes without setting a result.
     */
    public void exitMap(View view) {
        finish();
    }

    private void exitAfterBridge() {
        // With a web view present, setting the result and finishing are queued through
        // runOnUiThread; both branches end with RESULT_OK.
        if (webView != null) {
            runOnUiThread(this::setResultAndFinish);
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    private void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    //<editor-fold desc="退出web页面">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitMap(ChapterRefreshEvent event) {
        finish();
    }

    /**
     * Matches the type value set by startSubsectionWeb.
     */
    private final static int WEBTYPE_OLD = 2;

    //</editor-fold>

    //<editor-fold desc="检查章节列表">

    /**
     * 验证章节列表
     */
    @Override
    public void onCourseLoaded(SubCourseBean.ReturnObjectBean returnObject) {
        // Homework opens only if the stored base step reaches the highest subsection step. For
        // example, steps 1, 3 and 2 give a maximum of 3, so a base of 2 blocks and a base of 3
        // launches. The launch also needs the courseData left by checkCourseStatus.
        if (returnObject == null) {
            showMessage("获取课程信息失败");
            return;
        }
        // The maximum is this course's own, not one left from a course checked before.
        maxStepSequence = 0;
        for (SubCourseBean.ReturnObjectBean.SubsectionListBean subsectionListBean : returnObject.getSubsectionList()) {
            updateMaxStepSequence(subsectionListBean);
        }
        Logger.warn("mCalculatedMaximum :" + maxStepSequence);
        Logger.warn("baseMaxStepSequence :" + returnObject.getBaseMaxStepSequence());

        // Equality is enough to allow the launch.
        boolean canLaunchJobWork = returnObject.getBaseMaxStepSequence() >= maxStepSequence;
        if (!canLaunchJobWork) {
            showMessage("小朋友，要先把课程上完才能去做作业呀~");
        } else if (courseData != null) {
            launchJobWork(courseData);
        }
    }

    private void updateMaxStepSequence(SubCourseBean.ReturnObjectBean.SubsectionListBean subsectionListBean) {

        // Keeps a running maximum; if every step is below zero it stays at the 0 set before the
        // loop.
        int stepSequences = subsectionListBean.getStepSequences();
        if (stepSequences >= maxStepSequence) {
            maxStepSequence = stepSequences;
        }
    }
    //</editor-fold>
}
