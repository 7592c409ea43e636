/*
 * View binding whose getRoot hands back the LinearLayout root, so callers receive it through the
 * ViewBinding interface.
 */
package com.braravik.kids.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TestItemUserBinding implements ViewBinding {
    private LinearLayout rootView;

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }
}
