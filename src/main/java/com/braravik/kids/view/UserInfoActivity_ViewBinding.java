/*
 * Binds views from the UserInfoActivity layout into the activity's fields and attaches click
 * listeners to the back and change-info views. Both listeners call the same onViewClicked(View)
 * and pass the tapped view, so the activity can tell the two apart. unbind() clears every field
 * and both listeners, and may run only once per binding.
 */
package com.braravik.kids.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); this null is the check against a second unbind.
   */
  private UserInfoActivity target;

  /**
   * The back and change-info views are held separately so unbind() can detach each listener.
   */
  private View viewBack;

  private View viewChangeInfo;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because it serves two uses: as the listener owner here,
    // and as the cast ImageView field on the next line.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v, not a fixed value, lets one handler serve both clickable views.
        target.onViewClicked(v);
      }
    });
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
    // Same pattern as the back view: one lookup feeds the field, the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_change_info, "field 'ivChangeInfo' and method 'onViewClicked'");
    target.ivChangeInfo = Utils.castView(view, R.id.iv_change_info, "field 'ivChangeInfo'", ImageView.class);
    viewChangeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup order among these text fields does not matter; each fails on its own if its id is
    // absent.
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserGender2 = Utils.findRequiredViewAsType(source, R.id.tv_user_gender2, "field 'tvUserGender2'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // The local copy is used after this.target is nulled; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivUserAvatar = null;
    target.ivChangeInfo = null;
    target.tvUserNick = null;
    target.tvUserGender = null;
    target.tvUserAge = null;
    target.tvUserGender2 = null;
    target.tvAbout = null;

    // Both listeners are cleared so neither view keeps the activity reachable after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangeInfo.setOnClickListener(null);
    viewChangeInfo = null;
  }
}
