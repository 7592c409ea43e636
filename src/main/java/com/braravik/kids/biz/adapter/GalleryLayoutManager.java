/*
 * LinearLayoutManager that snaps items to the center and calls a transformer for each visible
 * child after every layout pass and every scroll step. Install it with attach, which sets it on
 * the RecyclerView, adds the snap helper and jumps to the start item in that order.
 */
package com.braravik.kids.biz.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊：项目排成一行（0 横向，1 纵向），停下时最近的一项停在中间；布局和滑动时按每项离中间的距离交给变换器
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    private ItemTransformer itemTransformer;

    public GalleryLayoutManager(int orientation) {
        // Passes no Context and reverseLayout false, so items run left to right or top to bottom.
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        // scrollToPosition only records the target; the jump happens on the next layout, which
        // then runs transformItems.
        scrollToPosition(selectedPosition);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The transforms run after super has moved the children, so the fractions reflect the new
        // positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    /**
     * fraction：项目中心离画廊中心有几个项目宽（高），左（上）为负
     */
    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Example: a 900px-wide gallery has its center at 450; a 300px item spanning 450-750 has
        // its center at 600, which gives (600-450)/300 = 0.5.
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float itemCenter = horizontal ? (getDecoratedLeft(item) + getDecoratedRight(item)) / 2f
                    : (getDecoratedTop(item) + getDecoratedBottom(item)) / 2f;
            int size = horizontal ? item.getWidth() : item.getHeight();
            // An item with size 0 gets fraction 0 instead of a division by zero.
            itemTransformer.transformItem(this, item, size == 0 ? 0 : (itemCenter - center) / size);
        }
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
