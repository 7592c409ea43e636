/*
 * Hosts a bridged WebView that receives the saved session token and user JSON through the page's
 * localStorage. onCreate reads those two values from shared preferences. onCreateView binds the
 * views and configures the WebView with a BridgeWebViewClient. When a page finishes loading, the
 * client writes the values into localStorage, loads the bridge script, dispatches any queued
 * startup messages and applies the hidden flag. Pause and resume send lifecycle messages to the
 * page through ocCallJs, and onDestroy tears the WebView down using the reference that
 * onDestroyView keeps.
 */
package com.braravik.kids.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.lzyzsd.jsbridge.Message;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.web.WebMsgLifecycle;
import com.braravik.kids.common.jsbridge.HmBridgeWebView;
import com.braravik.kids.common.jsbridge.JsBridgeUtil;
import com.braravik.kids.event.ChapterRefreshEvent;
import logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlankFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.webView)
    HmBridgeWebView webView;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_err_info)
    TextView tvErrInfo;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.fl_err_page)
    FrameLayout flErrPage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.bt)
    Button bt;
    /**
     * Source of platFormData; while it is null, writeLocalStorage stores {}.
     */
    private SubCourseBean subCourse;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
        // Read only here, so a token saved later reaches the page only after the fragment is
        // created again.
        keyToken = com.daltavio.easysp.SharedPreferencesUtils.getInstance(getContext()).getString("app_token");
        userJson = com.daltavio.easysp.SharedPreferencesUtils.getInstance(getContext()).getString("app_user_info");
    }

    private String keyToken;
    private String userJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank2, container, false);
        // Fills the annotated fields and hooks btn_retry to onViewClicked; the returned unbinder
        // is what onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }



    private void initViews(View view) {
        Log.i("->>","findView: 获取view");
        // Looks the same views up again by id. initWebView, called at the end, needs webView to be
        // set.
        webView =  view.findViewById(R.id.webView);
        bt = view.findViewById(R.id.bt);
        tvMsg = view.findViewById(R.id.tvMsg);
        ivIcon = view.findViewById(R.id.iv_icon);
        tvErrInfo = view.findViewById(R.id.tv_err_info);
        btnRetry =  view.findViewById(R.id.btn_retry);
        flErrPage =  view.findViewById(R.id.fl_err_page);
        ivBack =  view.findViewById(R.id.iv_back);
        initWebView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field, webView included, and throws if called twice. webView is
        // kept so that onDestroy can still pause, detach and destroy it.
        HmBridgeWebView boundWebView = webView;
        unbinder.unbind();
        webView = boundWebView;
    }

    /**
     * Set to false only by reloadWebView in this class; onPageFinished reads it to choose the
     * WebView's visibility.
     */
    boolean webViewHidden = false;

    /**
     * The error overlay is swapped for the WebView right away, not when the reload finishes.
     */
    protected void reloadWebView() {
        webViewHidden = false;
        webView.reload();
        flErrPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    public void initWebView() {

        WebSettings ws = webView.getSettings();
        String ua = ws.getUserAgentString();
        Logger.debug("->>> ua :"+ua);
        // The text is appended with no separator, so an agent ending in Safari/537.36 becomes
        // Safari/537.36Mobile.
        ws.setUserAgentString(ua + "Mobile");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes, an 8 MiB cap for the application cache kept in the
        // app cache directory set below.
        this.webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        String cacheDirPath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        this.webView.getSettings().setAppCachePath(cacheDirPath);
        this.webView.getSettings().setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        // Pages from file URLs may read other file URLs, but the next line keeps them from
        // reaching other origins.
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowUniversalAccessFromFileURLs(false);
        //3.支持缩放
        ws.setSupportZoom(true);
        //4.宽度适应屏幕
        ws.setLoadWithOverviewMode(true);

        // Lets page audio and video start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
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

    /**
     * Runs on every page finish, so the three keys are rewritten for each loaded page.
     */
    public void writeLocalStorage() {

        // With subCourse or its return object null, platFormData stays the text {}. Otherwise it
        // holds five fields from the return object, plus stepJsonb set to the string [] rather
        // than an array.
        String platFormDataJson = "{}";
        if(subCourse != null){
            SubCourseBean.ReturnObjectBean returnObject = subCourse.getReturnObject();
            JsonObject jsonObj =  new JsonObject();
            if(returnObject!=null){
                jsonObj.addProperty("jobUuid", returnObject.getJobUuid());
                jsonObj.addProperty("userSubCourseId", returnObject.getUserSubCourseId());
                jsonObj.addProperty("teachPlatformId", returnObject.getTeachPlatformId());
                jsonObj.addProperty("courseType", returnObject.getCourseType());
                jsonObj.addProperty("subCourseSequences", returnObject.getSubCourseSequences());
                jsonObj.addProperty("stepJsonb", "[]");
                platFormDataJson = jsonObj.toString();
            }
        }
        String tokenKey = "subProgStudentApp20180528_1750";
        // Values go between single quotes as they are: the stored token and user JSON, empty
        // without a session. Gson output uses double quotes, so platFormDataJson fits inside the
        // quotes.
        webView.evaluateJavascript("window.localStorage.setItem('" + tokenKey + "','" + keyToken + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('" + "subProgStudentAppUserData" + "','" + userJson + "');", null);
        webView.evaluateJavascript("window.localStorage.setItem('" + "platFormData" + "','" + platFormDataJson + "');", null);
        Logger.debug("keyToken:"+keyToken);
        Logger.debug("userJson:"+userJson);
        Logger.debug("platFormDataJson:");
        Logger.info(platFormDataJson);
        Logger.info("写入localStore完成");
    }
        @BindView(R.id.tvMsg)
        TextView tvMsg;
        /**
         * Starts true, so the first openMsg call hides tvMsg and the next call shows it again.
         */
        private boolean msgVisible = true;
        public void openMsg(View v){
            if(msgVisible){
                msgVisible = false;
                tvMsg.setVisibility(View.GONE);
            }else {
                msgVisible = true;
                tvMsg.setVisibility(View.VISIBLE);
            }
        }

    protected class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            try {
                // Turns percent escapes back into characters before the prefix checks. On a
                // malformed escape, the error is printed and the undecoded URL is checked.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (url.startsWith("yy://return/")) {
                webView.handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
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
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            //21之后
            request.isForMainFrame();
        }


        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            writeLocalStorage();

            Logger.debug("->>", "act onPageFinished ");
            JsBridgeUtil.loadLocalJs(view, "WebViewJavascriptBridge.js");

            // Startup messages are dispatched once and then cleared to null, so later page loads
            // do not send them again.
            if (webView.getStartupMessage() != null) {
                for (Message m : webView.getStartupMessage()) {
                    webView.dispatchMessage(m);
                }
                webView.setStartupMessage(null);
            }
            // If the page has audio elements, the script calls appJs.log and appJs.hasAudio on the
            // window object; errors from those calls are caught inside the script.
            String webAudioFunc = "javascript:var radioTags = document.getElementsByTagName('audio'); var isHtmlAudioPaused = false;if(radioTags.length > 0) {try{window.appJs.log('has audio'); window.appJs.hasAudio();}catch(err){}}";
            view.loadUrl(webAudioFunc);

            BlankFragment.this.getActivity().runOnUiThread(() -> {
                updateWebViewVisibility();
            });
        }

        private void updateWebViewVisibility() {
            if (webViewHidden) {
                BlankFragment.this.webView.setVisibility(View.GONE);
            } else {
                BlankFragment.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Sends the toBack lifecycle JSON to the page. Only onResume touches the WebView
            // timers.
            evaluateJs(String.format(jsCallTemplate, gson.toJson(WebMsgLifecycle.toBack())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
        // evaluateJs does its own null check, so this message is skipped when there is no WebView.
        evaluateJs(String.format(jsCallTemplate, gson.toJson(WebMsgLifecycle.toResume())));
    }

    @Override
    public void onDestroy() {
        // Depends on onDestroyView keeping webView. The steps are: pause, drop the webCall
        // interface, detach from the parent (WebView must be out of the view tree before destroy),
        // disable JavaScript, load about:blank, clear the in-memory cache only (false keeps disk
        // files), then destroy, ignoring any exception.
        if (webView != null) {
            webView.onPause();
            webView.removeJavascriptInterface(bridgeName);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.clearCache(false);
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    private Gson gson = new Gson();
    private boolean isFirstLoad = false;
    private long lastTime = 0L;
    private static void onJsResult(String result) {
        //do nothing
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitMap(ChapterRefreshEvent event) {

    }

    /**
     * The result string goes to onJsResult, which ignores it.
     */
    private void evaluateJs(String js) {
        Logger.debug("send : " + js);
        if (webView != null) {
            Logger.debug("sendJsToWeb");
            webView.evaluateJavascript(js, s -> onJsResult(s));
        }
    }

    /**
     * %s takes a JSON string. Gson writes double quotes, so the JSON fits inside the single
     * quotes; for example, {} gives javascript:ocCallJs('{}').
     */
    private String jsCallTemplate = "javascript:ocCallJs('%s')";

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        //点击重新加载
        reloadWebView();
    }

    private final String bridgeName ="webCall";

}
