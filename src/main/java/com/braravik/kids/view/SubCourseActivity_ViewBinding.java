/*
 * Binds SubCourseActivity's video player field from source, throwing if R.id.video_player is
 * missing or is not an HmSampleVideo, and nulls it on unbind.
 */
package com.braravik.kids.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravik.kids.R;
import com.braravik.kids.widget.HmSampleVideo;

public class SubCourseActivity_ViewBinding implements Unbinder {
  private SubCourseActivity target;

  @UiThread
  public SubCourseActivity_ViewBinding(SubCourseActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", HmSampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCourseActivity target = this.target;
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
