/*
 * View binding whose getRoot hands back the RelativeLayout root, so callers receive it through the
 * ViewBinding interface.
 */
package com.braravik.kids.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewCourseStateLayoutBinding implements ViewBinding {
  private RelativeLayout rootView;

  public RelativeLayout getRootView() {
    return this.rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }
}
