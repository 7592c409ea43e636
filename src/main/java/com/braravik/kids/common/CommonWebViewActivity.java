/*
 * Shows a single web page in an HmBridgeWebView, taking the URL from the "url" intent extra once
 * the views are ready. The layout also holds an error panel with a retry button. reloadPage hides
 * that panel, shows the web view again and reloads the current page. The system bars are hidden
 * whenever the window gains focus. On destruction the web view is paused, unhooked from its
 * JavaScript bridge, detached, emptied and destroyed.
 */
package com.braravik.kids.common;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.braravik.kids.R;
import com.braravik.kids.common.jsbridge.HmBridgeWebView;
import com.braravik.kids.mvp.MVPActivityImpl;

import logger.Logger;

public class CommonWebViewActivity extends MVPActivityImpl {

    @Override
    public int getLayoutId() {
        // This layout must contain every id the view binding looks up, or binding fails.
        return R.layout.fragment_blank2;
    }

    @Override
    protected void initViews() {
        // This dereferences webView, so it must run after the views are bound.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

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


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hiding again on every focus gain keeps the bars hidden after dialogs close or the
            // user returns from another app.
            UltimateBar.Companion.with(this).applyNavigation(true).create().hideBar();
        }
    }

    boolean hasError = false; // 判断标记

    /**
     * onDestroy removes the JavaScript interface registered under this name.
     */
    private final String jsInterfaceName = "webCall";
    @BindView(R.id.iv_back)
    ImageView ivBack;


    private boolean loadFailed = false;





    /**
     * The error flag is cleared before the reload, and the error panel is swapped back out so the
     * reloaded page is visible.
     */
    protected void reloadPage() {
        hasError = false;
        webView.reload();
        flErrPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

    }




    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("onStop");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are process-wide, so this resumes JavaScript timers for every WebView,
        // not just this one.
        webView.resumeTimers();
    }


    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        reloadPage();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onPause();
            webView.removeJavascriptInterface(jsInterfaceName);
            // The view is detached from its parent before destroy, in line with common WebView
            // teardown practice.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(false);

            webView.removeAllViews();
            webView.loadUrl("about:blank");
            // Passing false clears only the in-memory cache and keeps the disk cache files.
            webView.clearCache(false);
            // Exceptions from destroy are swallowed so that super.onDestroy always runs.
            try {
                webView.destroy();
            } catch (Exception e) {
                // 忽略销毁时的异常
            }

        }
        super.onDestroy();
    }
}
