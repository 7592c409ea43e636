/*
 * Binds a course's ordered step list in four layouts (top, child, last and homework) and shows
 * each step as locked or unlocked. Lock state comes from adapter-wide fields rather than from the
 * item. A step is locked when its step sequence is greater than currentStep, and the homework row
 * is locked while currentStep is below unlockStep. The finger marker goes only on the row whose
 * adapter position equals the value passed to the constructor. The setters only store values, so
 * rows that are already bound keep their old state until they are bound again.
 */
package com.braravik.kids.biz.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean.SubsectionListBean;

import java.util.ArrayList;

/**
 * @description (课程内容)
 */
public class SubCourseAdapter extends BaseMultiItemQuickAdapter<SubCourseBean.ReturnObjectBean.SubsectionListBean, BaseViewHolder> {

    /**
     * Starts at 0, so until setCurrentStep runs, every step with a sequence above 0 is shown
     * locked.
     */
    private int currentStep;//当前完成的进度
    /**
     * Adapter position of the row that shows the finger; it is fixed at construction and has no
     * setter.
     */
    private int fingerPosition;
    /**
     * Starts at 0, so until setUnlockStep runs, the homework row is unlocked for any currentStep
     * of 0 or more.
     */
    private int unlockStep;

    public SubCourseAdapter(int currentPos) {
        // Starts with an empty list; rows arrive later through the library's data methods.
        super(new ArrayList<>());
        fingerPosition = currentPos;
        // Each item's type must be one of these four constants to map to a layout.
        addItemType(SubsectionListBean.TOP, R.layout.item_sub_course);
        addItemType(SubsectionListBean.CHILD, R.layout.item_sub_course_video);
        addItemType(SubsectionListBean.LAST, R.layout.item_sub_course_last);
        addItemType(SubsectionListBean.HOMEWORK, R.layout.item_sub_course_homework);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
        // The holder's adapter position, compared directly with fingerPosition in the top, child
        // and last branches.
        int position = helper.getAdapterPosition();
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case SubsectionListBean.TOP:
                helper.setVisible(R.id.iv_finger, position == fingerPosition);
                helper.setText(R.id.tv_top_name, item.getStepName());
                helper.setText(R.id.tv_lock_name, item.getStepName());
                ImageView view = helper.getView(R.id.iv_video_bg);
                // Example: with currentStep 3, a step of sequence 4 is locked and gets the gray
                // lock background, while a step of sequence 3 or lower is unlocked. rl_lock and
                // rl_unlock are both set on each path, so a recycled row is reset.
                if (item.getStepSequences() > currentStep) {
                    view.setImageResource(R.mipmap.ic_course_lock_gray);
                    helper.setVisible(R.id.rl_lock, true);
                    helper.setVisible(R.id.rl_unlock, false);
                } else {
                    view.setImageResource(R.mipmap.ic_course_yel_bg);
                    helper.setVisible(R.id.rl_lock, false);
                    helper.setVisible(R.id.rl_unlock, true);
                }
                break;
            case SubsectionListBean.CHILD:
                helper.setVisible(R.id.iv_finger, position == fingerPosition);
                helper.setText(R.id.tv_video_name, item.getStepName());
                helper.setText(R.id.tv_lock_name, item.getStepName());
                ImageView iv_video_bg = helper.getView(R.id.iv_video_bg);
                ImageView iv_type = helper.getView(R.id.iv_type);
                ImageView iv_lock_bg = helper.getView(R.id.iv_lock_bg);
                // Any segment type other than "video", null included, takes the interaction
                // branch.
                if ("video".equals(item.getSegmentType())) {
                    if (item.getStepSequences() > currentStep) {
                        //锁 lock   type
                        iv_video_bg.setImageResource(R.mipmap.ic_course_lock_gray);
                        // While locked, the name, background and type icon are hidden and rl_lock
                        // shows a lock icon chosen by segment type; the unlocked path reverses
                        // every one of these visibilities.
                        helper.setVisible(R.id.rl_lock, true);
                        helper.setVisible(R.id.tv_video_name, false);
                        helper.setVisible(R.id.iv_video_bg, false);
                        helper.setVisible(R.id.iv_type, false);
                        iv_lock_bg.setImageResource(R.mipmap.ic_unread_icon);
                    } else {
                        //解锁 plus
                        iv_video_bg.setImageResource(R.mipmap.ic_course_orange_bg);
                        helper.setVisible(R.id.rl_lock, false);
                        helper.setVisible(R.id.tv_video_name, true);
                        helper.setVisible(R.id.iv_video_bg, true);
                        helper.setVisible(R.id.iv_type, true);
                    }
                    // The type icon is set whether the step is locked or not; while locked it is
                    // hidden.
                    iv_type.setImageResource(R.mipmap.ic_course_type_video);
                } else {
                    if (item.getStepSequences() > currentStep) {
                        //锁  type
                        iv_video_bg.setImageResource(R.mipmap.ic_course_lock_gray);
                        helper.setVisible(R.id.rl_lock, true);
                        helper.setVisible(R.id.tv_video_name, false);
                        helper.setVisible(R.id.iv_video_bg, false);
                        helper.setVisible(R.id.iv_type, false);
                        iv_lock_bg.setImageResource(R.mipmap.ic_unread_interaction_icon);
                    } else {
                        //解锁  plus
                        iv_video_bg.setImageResource(R.mipmap.ic_course_yel_bg);
                        helper.setVisible(R.id.rl_lock, false);
                        helper.setVisible(R.id.tv_video_name, true);
                        helper.setVisible(R.id.iv_video_bg, true);
                        helper.setVisible(R.id.iv_type, true);
                    }
                    iv_type.setImageResource(R.mipmap.ic_course_interaction);
                }
                break;
            case SubsectionListBean.LAST:
                helper.setVisible(R.id.iv_finger, position == fingerPosition);
                helper.setText(R.id.tv_last_name, item.getStepName());
                helper.setText(R.id.tv_lock_name, item.getStepName());
                ImageView iv_pri_bg = helper.getView(R.id.iv_pri_bg);
                ImageView iv_type_icon = helper.getView(R.id.iv_type_icon);
                ImageView iv_bg = helper.getView(R.id.iv_lock_bg);
                // Same lock rules and icons as the child row, except that the background image is
                // set only when the step is unlocked, because the locked path hides it.
                if ("video".equals(item.getSegmentType())) {
                    if (item.getStepSequences() > currentStep) {
                        //锁 lock   type
                        helper.setVisible(R.id.rl_lock, true);
                        helper.setVisible(R.id.tv_last_name, false);
                        helper.setVisible(R.id.iv_pri_bg, false);
                        helper.setVisible(R.id.iv_type_icon, false);
                        iv_bg.setImageResource(R.mipmap.ic_unread_icon);
                    } else {
                        //解锁 plus
                        helper.setVisible(R.id.rl_lock, false);
                        helper.setVisible(R.id.tv_last_name, true);
                        helper.setVisible(R.id.iv_pri_bg, true);
                        helper.setVisible(R.id.iv_type_icon, true);
                        iv_pri_bg.setImageResource(R.mipmap.ic_course_orange_bg);
                    }
                    iv_type_icon.setImageResource(R.mipmap.ic_course_type_video);
                } else {
                    if (item.getStepSequences() > currentStep) {
                        //锁  type
                        helper.setVisible(R.id.rl_lock, true);
                        helper.setVisible(R.id.tv_last_name, false);
                        helper.setVisible(R.id.iv_pri_bg, false);
                        helper.setVisible(R.id.iv_type_icon, false);
                        iv_bg.setImageResource(R.mipmap.ic_unread_interaction_icon);
                    } else {
                        //解锁  plus
                        helper.setVisible(R.id.rl_lock, false);
                        helper.setVisible(R.id.tv_last_name, true);
                        helper.setVisible(R.id.iv_pri_bg, true);
                        helper.setVisible(R.id.iv_type_icon, true);
                        iv_pri_bg.setImageResource(R.mipmap.ic_course_yel_bg);
                    }
                    iv_type_icon.setImageResource(R.mipmap.ic_course_interaction);
                }
                break;

            case SubsectionListBean.HOMEWORK:
                // Ignores the item and the finger. Example: with unlockStep 5 and currentStep 4,
                // rl_lock is shown; with currentStep 5 or more, rl_unlock is shown. The two
                // conditions are complements, so exactly one of the two is visible.
                helper.setVisible(R.id.rl_lock, currentStep < unlockStep);
                helper.setVisible(R.id.rl_unlock, currentStep >= unlockStep);
                break;
        }
    }

    /**
     * Only stores the value and does not notify the adapter, so visible rows change only when they
     * are next bound.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Stores the threshold for the homework row only; like setCurrentStep, it does not refresh
     * bound rows.
     */
    public void setUnlockStep(int unlockStep) {
        this.unlockStep = unlockStep;
    }
}
