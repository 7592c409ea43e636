/*
 * Holds typed references to the views of the activity_user_info layout, so callers skip repeated
 * lookups. inflate builds the layout and passes its root to bind. bind finds each required child
 * by id and hands all of them to the private constructor. bind can also be called directly on a
 * view that was inflated elsewhere. Every field is final and set once, so a binding made this way
 * never changes which views it points to.
 */
package com.braravik.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braravik.kids.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChangeInfo;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvUserAge;

  @NonNull
  public final TextView tvUserGender;

  @NonNull
  public final TextView tvUserGender2;

  @NonNull
  public final TextView tvUserNick;

  private ActivityUserInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivChangeInfo, @NonNull CircleImageView ivUserAvatar,
      @NonNull TextView tvAbout, @NonNull TextView tvUserAge, @NonNull TextView tvUserGender,
      @NonNull TextView tvUserGender2, @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChangeInfo = ivChangeInfo;
    this.ivUserAvatar = ivUserAvatar;
    this.tvAbout = tvAbout;
    this.tvUserAge = tvUserAge;
    this.tvUserGender = tvUserGender;
    this.tvUserGender2 = tvUserGender2;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then adding the view by hand keeps the root itself,
    // not the parent, as the value passed to bind. When attachToParent is true, the parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with the name of its binding field.
    String missingName;
    // Lookups run in field order, so only the first missing id is reported. For example, with
    // iv_back present and iv_change_info absent, the message ends with ivChangeInfo.
    missingId: {
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        missingName = "ivBack";
        break missingId;
      }

      ImageView ivChangeInfo = rootView.findViewById(R.id.iv_change_info);
      if (ivChangeInfo == null) {
        missingName = "ivChangeInfo";
        break missingId;
      }

      CircleImageView ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
      if (ivUserAvatar == null) {
        missingName = "ivUserAvatar";
        break missingId;
      }

      TextView tvAbout = rootView.findViewById(R.id.tv_about);
      if (tvAbout == null) {
        missingName = "tvAbout";
        break missingId;
      }

      TextView tvUserAge = rootView.findViewById(R.id.tv_user_age);
      if (tvUserAge == null) {
        missingName = "tvUserAge";
        break missingId;
      }

      TextView tvUserGender = rootView.findViewById(R.id.tv_user_gender);
      if (tvUserGender == null) {
        missingName = "tvUserGender";
        break missingId;
      }

      TextView tvUserGender2 = rootView.findViewById(R.id.tv_user_gender2);
      if (tvUserGender2 == null) {
        missingName = "tvUserGender2";
        break missingId;
      }

      TextView tvUserNick = rootView.findViewById(R.id.tv_user_nick);
      if (tvUserNick == null) {
        missingName = "tvUserNick";
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // view is not a FrameLayout.
      return new ActivityUserInfoBinding((FrameLayout) rootView, ivBack, ivChangeInfo, ivUserAvatar,
          tvAbout, tvUserAge, tvUserGender, tvUserGender2, tvUserNick);
    }
    // Only the labeled block's breaks reach here, and each one sets missingName first, so it is
    // always assigned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
