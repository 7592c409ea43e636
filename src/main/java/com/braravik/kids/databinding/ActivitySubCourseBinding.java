/*
 * Implements ViewBinding, with getRoot returning the stored RelativeLayout field as this binding's
 * root view.
 */
package com.braravik.kids.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivitySubCourseBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
