/*
 * Binds CommonWebViewActivity's views in the Butter Knife style. The constructor looks up each id
 * in source, checks its type and assigns it to the matching field of target. Utils throws if a
 * required view is missing or has the wrong type. The retry button's clicks go through a
 * debouncing listener to onViewClicked. unbind reverses all of this: it clears every field and the
 * listener, and a second call is rejected.
 */
package com.braravik.kids.common;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;
import com.braravik.kids.common.jsbridge.HmBridgeWebView;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  /**
   * The retry button is kept here so unbind can remove its click listener after target's fields
   * are cleared.
   */
  private View retryView;

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HmBridgeWebView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvErrInfo = Utils.findRequiredViewAsType(source, R.id.tv_err_info, "field 'tvErrInfo'", TextView.class);
    // The retry button is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    retryView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before its reset, so reloadPage is
    // not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.flErrPage = Utils.findRequiredViewAsType(source, R.id.fl_err_page, "field 'flErrPage'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivIcon = null;
    target.tvErrInfo = null;
    target.btnRetry = null;
    target.flErrPage = null;
    target.ivBack = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
