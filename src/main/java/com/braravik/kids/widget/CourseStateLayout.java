/*
 * Compound view that, on construction, inflates view_course_state_layout into itself and sets the
 * TRatingBar found there to three stars. All three constructors end in the three-argument one, so
 * initView runs once per instance.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braravik.kids.R;

public class CourseStateLayout extends RelativeLayout {

    public CourseStateLayout(Context context) {
        this(context, null);
    }

    public CourseStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View stateView = LayoutInflater.from(getContext()).inflate(R.layout.view_course_state_layout, this, false);
        addView(stateView);

        TRatingBar ratingBar = stateView.findViewById(R.id.rating_bar);
        ratingBar.setStar(3.0f);
    }

}
