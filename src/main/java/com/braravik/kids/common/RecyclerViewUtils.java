/*
 * Turns off the item animations of a RecyclerView by setting every animation duration to zero and
 * disabling change animations.
 */
package com.braravik.kids.common;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static void disableItemAnimations(RecyclerView recyclerView) {

        // Does nothing for a null view or for a view without an animator; the cast below needs the
        // animator to be a DefaultItemAnimator, or it throws ClassCastException.
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            // 设置 add 动画执行时间
            recyclerView.getItemAnimator().setAddDuration(0);
            // 设置 change 动画执行时间
            recyclerView.getItemAnimator().setChangeDuration(0);
            // 设置 move 动画执行时间
            recyclerView.getItemAnimator().setMoveDuration(0);
            // 设置 remove 动画执行时间
            recyclerView.getItemAnimator().setRemoveDuration(0);
            // 关闭默认 ItemAnimator 的 change 动画
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

}
