/*
 * Loads a course page into an HmBridgeWebView and speaks its JSON protocol. The page calls the
 * webCall handler, and handleWebMessage answers through sendToWeb, which evaluates ocCallJs, or
 * hands the request to InteractionVM, whose LiveData results come back through reply. Arguments
 * are read in onCreate, and the view is built and loaded in onCreateView, so loadCourse and
 * onViewClicked, which use webView unchecked, need the view to exist. The activity-scoped
 * VideoViewModel is the channel back to the host: closeWeb posts a page reset and finishJob a
 * page-finish event. Handler calls arrive on the main thread, from shouldOverrideUrlLoading.
 */
package com.braravik.kids.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.braravik.kids.R;
import com.braravik.kids.bean.CoursePageInfo;
import com.braravik.kids.bean.LiveEventPageFinish;
import com.braravik.kids.bean.ReqDiamond;
import com.braravik.kids.bean.ReqJob;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.web.Msg100105;
import com.braravik.kids.bean.web.Msg117;
import com.braravik.kids.bean.web.WebMsg;
import com.braravik.kids.bean.web.WebMsgLifecycle;
import com.braravik.kids.bean.web.WebReq100002;
import com.braravik.kids.bean.web.WebResUserInfo;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.jsbridge.HmBridgeWebView;
import com.braravik.kids.common.jsbridge.JsBridgeUtil;
import com.braravik.kids.common.record.AudioRecorder;
import com.braravik.kids.model.TokenInvalidEvent;
import com.braravik.kids.view.vm.InteractionVM;
import com.braravik.kids.view.vm.VideoViewModel;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import logger.Logger;

/**
 * 课程里的web交互：交互步骤和作业的页面（可预加载），经 JsBridge 的 webCall 与页面通信，
 * 回复用 ocCallJs。页面消息：100001 用户信息，100002 当前步骤数据，117 资源地址（本地副本），
 * 100102 退出交互，100106 作业状态，100107 提交作业，100108 交互结果（钻石），100110 token过期，
 * 100121 录音（回复 100122 音量、100121 上传后的地址）；handleAndroidClose 作业结束。
 */
public class InteractiveFragment extends Fragment {
    /**
     * sendToWeb fills %s with the raw JSON, without the quote escaping that
     * HmBridgeWebView.dispatchMessage applies, so ocCallJs receives the JSON as a string.
     */
    private static final String JS_CALL = "javascript:ocCallJs('%s')";

    /**
     * Null until onCreateView; refreshWeb, pauseWeb, resumeWeb and sendToWeb skip their work while
     * it is null.
     */
    private HmBridgeWebView webView;
    private View errorPage;
    private Unbinder unbinder;
    private final Gson gson = new Gson();
    /**
     * One recorder per fragment; closeWeb and onDestroyView both stop it.
     */
    private final AudioRecorder audioRecorder = new AudioRecorder();
    private InteractionVM interactionVM;
    private VideoViewModel videoViewModel;

    /**
     * These fields come from the arguments in onCreate; the setters and loadCourse replace them
     * later.
     */
    private String url;
    private String dataJson;
    private SubCourseBean subCourseBean;
    private SubCourseBean.ReturnObjectBean.SubsectionListBean item;
    private String currentModel;
    private boolean job;
    private boolean preload;
    private boolean enablePreload;
    /**
     * Only showWebView sets it and closeWeb clears it; it is not tied to the view's visibility.
     */
    private boolean webShowing;
    /**
     * Set when the view is built and not reset by loadCourse, so finishJob measures from view
     * creation.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment has no bundle; every read below overwrites what
        // a setter may have stored before onCreate, with null or false when a key is missing.
        Bundle args = requireArguments();
        url = args.getString("web_url");
        dataJson = args.getString("dataJsonb");
        subCourseBean = args.getParcelable("subCourseBean");
        item = args.getParcelable("item");
        currentModel = args.getString("web_model");
        job = args.getBoolean("isJob");
        preload = args.getBoolean("preload");
        enablePreload = args.getBoolean("EnablePreload");
        // Activity scope shares VideoViewModel with the host, while InteractionVM lives and dies
        // with this fragment.
        videoViewModel = new ViewModelProvider(requireActivity()).get(VideoViewModel.class);
        interactionVM = new ViewModelProvider(this).get(InteractionVM.class);
        // Job-check results go back as protocol 100106, with the result serialized by Gson as
        // data.
        interactionVM.getCheckJobResult().observe(this, result -> reply(100106, gson.toJsonTree(result)));
        // The VM's message goes back as protocol 100107 with data {"message": text}.
        interactionVM.getMessage().observe(this, message -> {
            JsonObject data = new JsonObject();
            data.addProperty("message", message);
            reply(100107, data);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactive, container, false);
        unbinder = ButterKnife.bind(this, view);
        webView = view.findViewById(R.id.webView);
        errorPage = view.findViewById(R.id.fl_err_page);
        WebSettings settings = webView.getSettings();
        // JavaScript runs the bridge and ocCallJs, DOM storage backs the localStorage that
        // injectLocalStorage writes, file access lets the page load local files, and media may
        // autoplay without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new BridgeWebViewClient());
        // webCall carries every protocol message; handleAndroidClose ends a job page whatever data
        // it sends.
        webView.registerHandler("webCall", this::handleWebMessage);
        webView.registerHandler("handleAndroidClose", (data, function) -> finishJob());
        startTime = System.currentTimeMillis();
        Logger.debug("interactive url " + url + " preload " + preload);
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Recording stops before the WebView is destroyed, and ButterKnife is unbound last.
        audioRecorder.stopRecording(false);
        webView.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * A value set here before onCreate is overwritten from the arguments.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setSubCourseBean(SubCourseBean subCourseBean) {
        this.subCourseBean = subCourseBean;
    }

    public void setItem(SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
        this.item = item;
    }

    public void setCurrentModel(String currentModel) {
        this.currentModel = currentModel;
    }

    public void setJob(boolean job) {
        this.job = job;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setEnablePreload(boolean enablePreload) {
        this.enablePreload = enablePreload;
    }

    public boolean isWebShowing() {
        return webShowing;
    }

    /**
     * Only the flag changes; nothing is sent to the page.
     */
    public void showWebView() {
        webShowing = true;
    }

    /**
     * 预加载好的页面开始交互（100105）
     */
    public void dispatchAction(String model) {
        // currentModel is updated first; then the page gets the module path with interaction state
        // 1010501.
        currentModel = model;
        Msg100105 msg = new Msg100105();
        Msg100105.DataBean data = new Msg100105.DataBean();
        data.setInterationState(1010501);
        data.setModulePath(model);
        msg.setData(data);
        sendToWeb(gson.toJson(msg));
    }

    /**
     * 换了步骤数据后重新写入页面的 localStorage
     */
    public void refreshWeb() {
        // Does nothing before onCreateView; otherwise it rewrites the three localStorage items
        // from the current fields without reloading.
        if (webView != null) injectLocalStorage();
    }

    public void loadCourse(String url, String dataJson, SubCourseBean subCourseBean, String model) {
        // The fields change before loadUrl so that onPageFinished injects the new course data;
        // webView is not null-checked, so onCreateView must have run.
        this.url = url;
        this.dataJson = dataJson;
        this.subCourseBean = subCourseBean;
        this.currentModel = model;
        webView.loadUrl(url);
    }

    public void muteWeb() {
        sendToWeb(gson.toJson(WebMsgLifecycle.toBack()));
    }

    public void pauseWeb() {
        // The back message is sent before the WebView is paused.
        muteWeb();
        if (webView != null) webView.onPause();
    }

    public void resumeWeb() {
        if (webView == null) return;
        webView.onResume();
        // resumeTimers acts on all WebViews in the process; then the page is told it has resumed.
        webView.resumeTimers();
        sendToWeb(gson.toJson(WebMsgLifecycle.toResume()));
    }

    /**
     * 退出交互；finished 时回到视频（播放下一步）
     */
    public void closeWeb(boolean finished, String msg) {
        // Order: stop recording, mute and pause the page, clear the showing flag, then, only when
        // finished, post page 0 to the shared VideoViewModel; setValue needs the main thread.
        Logger.debug("close web " + finished + " " + msg);
        audioRecorder.stopRecording(false);
        pauseWeb();
        webShowing = false;
        if (finished) {
            CoursePageInfo pageInfo = new CoursePageInfo();
            pageInfo.setCurrentPage(0);
            videoViewModel.getCoursePageInfo().setValue(pageInfo);
        }
    }

    public void dismissWeb() {
        closeWeb(true, "");
    }

    public void onViewClicked() {
        // Hides the error page and reloads; onReceivedError shows it again if the main frame fails
        // once more.
        errorPage.setVisibility(View.GONE);
        webView.reload();
    }

    private void finishJob() {
        // Reports the time since startTime, then posts a page-finish event that records whether
        // this is a job page.
        EventReporter.reportCourseDuration(subCourseBean, startTime);
        LiveEventPageFinish event = new LiveEventPageFinish();
        event.setPageFinish(true);
        event.setJob(job);
        videoViewModel.getLiveEventPageFinish().setValue(event);
    }

    private void handleWebMessage(String data, CallBackFunction function) {
        Logger.debug("->>接收来自web的数据：" + data);
        // Gson returns null for empty input, which is ignored; malformed JSON throws out of the
        // handler.
        WebMsg msg = gson.fromJson(data, WebMsg.class);
        if (msg == null) return;
        // Null when the message has no data object; only the 100106, 100107 and 100108 cases read
        // it, and they need their keys present.
        JsonObject body = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data");
        // Empty when no course is loaded; otherwise the id as text, so 42 becomes "42".
        String userSubCourseId = subCourseBean == null || subCourseBean.getReturnObject() == null
                ? "" : subCourseBean.getReturnObject().getUserSubCourseId() + "";
        // Protocols not listed here are ignored and get no answer.
        switch (msg.getProtocol()) {
            case 100001:
                // Answers with the stored token and the stored user's profile, so a user must have
                // been saved under app_user_info.
                UserLoginInfo.ReturnObjectBean user = storedUser();
                WebResUserInfo userInfo = new WebResUserInfo();
                userInfo.setProtocol(100001);
                WebResUserInfo.DataBean userData = new WebResUserInfo.DataBean();
                userData.setToken(storedToken());
                userData.setUserId(user.getUserId() + "");
                userData.setUserNickName(user.getAcademicName());
                userData.setSex(user.getSex());
                userData.setAge(user.getAge());
                userData.setGrade(user.getGrade());
                userData.setRoot("https://www.course-app.example");
                userData.setStudentNumber(user.getStudentNumber());
                userData.setOpenId(user.getOpenId());
                userData.setOssRoot("https://oss.course-app.example");
                userInfo.setData(userData);
                sendToWeb(gson.toJson(userInfo));
                break;
            case 100002:
                WebReq100002 paper = new WebReq100002();
                WebReq100002.DataBean paperData = new WebReq100002.DataBean();
                // currentVideoObj gets the step JSON string as is; platFormData is the course
                // return object serialized and parsed again as PlatFormDataBean, which keeps only
                // the fields whose names both types share.
                paperData.setCurrentVideoObj(dataJson);
                if (subCourseBean != null) {
                    paperData.setPlatFormData(gson.fromJson(gson.toJson(subCourseBean.getReturnObject()),
                            WebReq100002.DataBean.PlatFormDataBean.class));
                }
                paper.setData(paperData);
                sendToWeb(gson.toJson(paper));
                break;
            case 117:
                Msg117 request = gson.fromJson(data, Msg117.class);
                String requestUrl = request.getData().getUrl();
                // Module library paths and course module paths are resolved by different
                // CommonLibLoader methods, and whichever string they return is sent to the page
                // unchanged.
                sendToWeb(CommonLibLoader.isModuleLibPath(requestUrl)
                        ? CommonLibLoader.resolveVmLibUrl(data, requestUrl, request, gson, enablePreload)
                        : CommonLibLoader.resolveCourseModuleUrl(data, requestUrl, request, gson, enablePreload, subCourseBean));
                break;
            case 100102:
                // A close from the page ends the interaction as finished; the raw message is only
                // logged.
                closeWeb(true, data);
                break;
            case 100106:
                // jobRank and totalTries are read as strings; a numeric JSON value works too,
                // because getAsString converts it.
                interactionVM.checkJob(body.get("jobRank").getAsString(), userSubCourseId, body.get("totalTries").getAsString());
                break;
            case 100107:
                // Only the course id and jobRank are sent; any answer to the page comes from the
                // LiveData observers set up in onCreate.
                ReqJob reqJob = new ReqJob();
                reqJob.setUserSubCourseId(userSubCourseId);
                reqJob.setJobRank(body.get("jobRank").getAsString());
                interactionVM.submitJob(reqJob);
                break;
            case 100108:
                ReqDiamond reqDiamond = new ReqDiamond();
                // level must be a number or a numeric string; onlyCode and the course id complete
                // the request.
                reqDiamond.setLevel(body.get("level").getAsInt());
                reqDiamond.setOnlyCode(body.get("onlyCode").getAsString());
                reqDiamond.setUserSubCourseId(userSubCourseId);
                interactionVM.checkDiamond(reqDiamond);
                break;
            case 100110:
                // Only an event is posted; the expired token is left to EventBus subscribers to
                // handle.
                EventBus.getDefault().post(new TokenInvalidEvent());
                break;
            case 100121:
                // The recorder gets the hosting activity, which is null once the fragment is
                // detached, and sendToWeb as its way to answer the page.
                audioRecorder.handleMessage(getActivity(), msg, null, this::sendToWeb);
                break;
        }
    }

    private void reply(int protocol, com.google.gson.JsonElement data) {
        // For example, reply(100107, {"message":"ok"}) sends
        // {"protocol":100107,"data":{"message":"ok"}}.
        JsonObject msg = new JsonObject();
        msg.addProperty("protocol", protocol);
        msg.add("data", data);
        sendToWeb(msg.toString());
    }

    private void sendToWeb(String json) {
        Logger.debug("send : " + json);
        // evaluateJavascript must be called on the main thread; nothing is sent while the view is
        // null.
        if (webView != null) webView.evaluateJavascript(String.format(JS_CALL, json), null);
    }

    private String storedToken() {
        return SharedPreferencesUtils.getInstance(requireContext()).getString("app_token");
    }

    /**
     * The saved JSON is parsed on every call, so changes a caller makes to the returned object are
     * never stored.
     */
    private UserLoginInfo.ReturnObjectBean storedUser() {
        return gson.fromJson(SharedPreferencesUtils.getInstance(requireContext()).getString("app_user_info"),
                UserLoginInfo.ReturnObjectBean.class);
    }

    //向webView写入localStorage：token、用户（extInfoJsonb 置空）、课程数据
    private void injectLocalStorage() {
        UserLoginInfo.ReturnObjectBean user = storedUser();
        // The user is a fresh copy, so clearing extInfoJsonb changes only what the page receives.
        user.setExtInfoJsonb("");
        // Stays {} when no course is loaded.
        String platFormData = "{}";
        if (subCourseBean != null && subCourseBean.getReturnObject() != null) {
            SubCourseBean.ReturnObjectBean course = subCourseBean.getReturnObject();
            JsonObject json = new JsonObject();
            json.addProperty("jobUuid", course.getJobUuid());
            json.addProperty("userSubCourseId", course.getUserSubCourseId());
            json.addProperty("teachPlatformId", course.getTeachPlatformId());
            json.addProperty("courseType", course.getCourseType());
            json.addProperty("subCourseSequences", course.getSubCourseSequences());
            // stepJsonb is always written as an empty array.
            json.addProperty("stepJsonb", "[]");
            platFormData = json.toString();
        }
        webView.evaluateJavascript("window.localStorage.setItem('subProgStudentApp20180528_1750','" + storedToken() + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('subProgStudentAppUserData','" + gson.toJson(user) + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('platFormData','" + platFormData + "');", null);
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // If decoding fails, the raw URL is kept and checked below.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.logThrowable(e);
            }
            if (url.startsWith("yy://return/")) {
                webView.handlerReturnData(url);
                return true;
            }
            if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
                return true;
            }
            // false lets the WebView load every other URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Order: localStorage first, then the bridge script, then the buffered replies, which
            // need that script, then the hotfix.
            injectLocalStorage();
            JsBridgeUtil.loadLocalJs(view, "WebViewJavascriptBridge.js");
            if (webView.getStartupMessage() != null) {
                for (Message message : webView.getStartupMessage()) {
                    webView.dispatchMessage(message);
                }
                // Clearing the list makes later replies go out at once; this happens on the first
                // finished page only, so reloads skip the loop.
                webView.setStartupMessage(null);
            }
            CommonLibLoader.loadLocalHotfix(enablePreload, view);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Subresource failures are ignored; only a failed main document shows the error page.
            if (request.isForMainFrame()) errorPage.setVisibility(View.VISIBLE);
        }
    }
}
