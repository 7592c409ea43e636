/*
 * Binds InteractionActivity's buttons, text views, bridge web view and error-page views from the
 * layout under source, and clears them again. Each lookup throws with its quoted description if
 * the id is missing or has another type, so the layout must hold all eight ids. Only the retry
 * button gets a click listener, a debounced one that forwards to onViewClicked. unbind empties the
 * activity's fields and detaches that listener, and calling it twice throws.
 */
package com.braravik.kids.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class InteractionActivity_ViewBinding implements Unbinder {
  private InteractionActivity target;

  /**
   * Separate reference to the retry button, used to remove its listener in unbind after
   * target.btnRetry has already been nulled.
   */
  private View retryView;

  @UiThread
  public InteractionActivity_ViewBinding(final InteractionActivity target, View source) {
    this.target = target;

    View view;
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", Button.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HmBridgeWebView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvErrInfo = Utils.findRequiredViewAsType(source, R.id.tv_err_info, "field 'tvErrInfo'", TextView.class);
    // The description names both the field and the method because this one view feeds the btnRetry
    // field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    retryView = view;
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
    InteractionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt = null;
    target.tvMsg = null;
    target.webView = null;
    target.ivIcon = null;
    target.tvErrInfo = null;
    target.btnRetry = null;
    target.flErrPage = null;
    target.ivBack = null;

    // The anonymous listener captures target, so detaching it stops the retry view from keeping
    // the activity reachable after unbind.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
