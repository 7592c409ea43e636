/*
 * Binds LoginActivity's register view, background image and two login image views from source.
 * Taps on the three clickable ones go to the same onViewClicked(View). Each listener passes the
 * tapped view, so the activity tells the buttons apart by that argument. The three views are also
 * kept in this object so unbind can detach their listeners after it has nulled the activity's
 * fields. unbind throws if called again.
 */
package com.braravik.kids.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View registerView;

  private View loginAccountView;

  private View loginWechatView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_register, "field 'ivRegister' and method 'onViewClicked'");
    // Stored as the found View with no cast check, unlike the other two clickable views.
    target.ivRegister = view;
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Not clickable here; it is only bound as a field and cleared on unbind.
    target.ivCenterBg = Utils.findRequiredViewAsType(source, R.id.iv_center_bg, "field 'ivCenterBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onViewClicked'");
    target.ivLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'", ImageView.class);
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_account, "field 'ivLoginAccount' and method 'onViewClicked'");
    target.ivLoginAccount = Utils.castView(view, R.id.iv_login_account, "field 'ivLoginAccount'", ImageView.class);
    loginAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegister = null;
    target.ivCenterBg = null;
    target.ivLoginWechat = null;
    target.ivLoginAccount = null;

    // Each listener captures target, so detaching all three stops the views from holding the
    // activity after unbind.
    registerView.setOnClickListener(null);
    registerView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    loginAccountView.setOnClickListener(null);
    loginAccountView = null;
  }
}
