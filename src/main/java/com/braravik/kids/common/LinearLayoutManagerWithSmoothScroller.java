/*
 * A horizontal, non-reversed LinearLayoutManager whose smoothScrollToPosition runs its own
 * LinearSmoothScroller. The scroller asks the enclosing manager which way the target lies, and it
 * changes the snap preference only for vertical movement.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context,RecyclerView.HORIZONTAL,false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {
        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Defers to the enclosing manager, which knows its orientation and layout direction,
            // to get the direction toward targetPosition.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }
        @Override
        protected int getVerticalSnapPreference() {
            // Snaps to the start for vertical scrolls only. Horizontal
            // scrolls use getHorizontalSnapPreference, which this class does not override.
            return SNAP_TO_START;
        }
    }

}
