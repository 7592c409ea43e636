/*
 * Binds home-screen course cards into a recycler list that has two row layouts: view type 1 shows
 * one course taken from the item's top entry, and view type 2 stacks a top course above a bottom
 * course. The library calls convert for each row it binds, and convert hands the work to bindItem.
 * bindItem picks a branch by the holder's view type, then fills the cover, the name, the lesson
 * label and a three-star rating. Names, lesson labels and stars are written whether a course is
 * present or absent, so a recycled row never keeps the previous item's text or stars.
 */
package com.braravik.kids.biz.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravik.kids.R;
import com.braravik.kids.bean.ItemUnitBean;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.common.ImageLoader;

public class HomeInnerAdapter extends BaseMultiItemQuickAdapter<ItemUnitBean, BaseViewHolder> {

    /**
     * Format for the lesson label, where %d receives getCurrentChapter. String.format throws
     * IllegalFormatConversionException if that value is not an integral type.
     */
    private String courseNumFormat = "第%d课";

    /**
     * Maps view types 1 and 2 to their layouts, so each item's type must be one of these two
     * values to have a layout.
     */
    public HomeInnerAdapter() {
        super();
        addItemType(1, R.layout.item_kids_home_ver);
        addItemType(2, R.layout.item_kids_home_style_2);
        // Registers these view ids so that taps on them are delivered to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.fl_single, R.id.rl_top, R.id.fl_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemUnitBean item) {
        // Called by the library for every row it binds, recycled holders included; all of the
        // binding is done in bindItem.
        bindItem(helper, item);
    }

    /**
     * Reads both entries up front, even for type 1, which uses only the top one. Either entry may
     * be null, and each branch checks before it dereferences.
     */
    protected void bindItem(BaseViewHolder helper, ItemUnitBean item) {
        ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean topBean = item.getTopItem();
        ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottomBean = item.getBottomItem();
        // The holder's view type chooses the branch, and it matches one of the item types
        // registered in the constructor.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 1:
                if (topBean != null) {
                    ImageLoader.loadWithPlaceholder(getContext(),
                            helper.getView(R.id.iv_course_cover),
                            topBean.getCoverUrl(),
                            R.mipmap.ic_default_cover_v);
                    helper.setText(R.id.tv_item_course_name, topBean.getSubCourseName());
                    helper.setText(R.id.tv_single_course, String.format(courseNumFormat, topBean.getCurrentChapter()));
                    // Fills that many of the three stars from the left and leaves the rest as
                    // empty backgrounds. For example, 2 fills star1 and star2 and leaves star3
                    // empty. Zero, negative values and anything above 3 fall to default, which
                    // shows all three stars empty.
                    int starNum = topBean.getStarNums();//计算星数
                    switch (starNum) {
                        case 1:
                            helper.setImageResource(R.id.iv_course_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_course_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 3:
                            helper.setImageResource(R.id.iv_course_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_star3, R.mipmap.ic_kids_ui_star);
                            break;
                        default:
                            helper.setImageResource(R.id.iv_course_star1, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                    }
                } else {
                    // With no top course, blanks the name and the lesson label and empties all
                    // stars so a recycled row does not show the previous course's values.
                    helper.setText(R.id.tv_item_course_name, "");
                    helper.setText(R.id.tv_single_course, "");
                    helper.setImageResource(R.id.iv_course_star1, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_star2, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_star3, R.mipmap.ic_kids_home_star_bg);
                }
                break;
            case 2:
                if (topBean != null) {
                    // The type 2 top cover is center-cropped and passes the horizontal default
                    // cover for both fallback arguments; type 1 uses the vertical default instead.
                    ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_top),
                            topBean.getCoverUrl(), R.mipmap.ic_default_cover_h, R.mipmap.ic_default_cover_h);
                    helper.setText(R.id.tv_top_course_name, topBean.getSubCourseName());
                    helper.setText(R.id.tv_top_course_num, String.format(courseNumFormat, topBean.getCurrentChapter()));
                    int starNum = topBean.getStarNums();
                    // Same star mapping as type 1, applied to the top-half star views.
                    switch (starNum) {
                        case 1:
                            helper.setImageResource(R.id.iv_course_top_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_top_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_top_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_course_top_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_top_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_top_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 3:
                            helper.setImageResource(R.id.iv_course_top_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_top_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_top_star3, R.mipmap.ic_kids_ui_star);
                            break;
                        default:
                            helper.setImageResource(R.id.iv_course_top_star1, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_top_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_top_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                    }
                } else {
                    // Clears the top half only; the bottom half is handled separately below.
                    helper.setText(R.id.tv_top_course_name, "");
                    helper.setText(R.id.tv_top_course_num, "");
                    helper.setImageResource(R.id.iv_course_top_star1, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_top_star2, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_top_star3, R.mipmap.ic_kids_home_star_bg);
                }
                // The bottom half is bound independently of the top half, so a type 2 row can show
                // a top course with a blank bottom, or the reverse.
                if (bottomBean != null) {
                    ImageLoader.loadWithPlaceholder(getContext(), helper.getView(R.id.iv_bottom),
                            bottomBean.getCoverUrl(),
                            R.mipmap.ic_default_cover_h);
                    helper.setText(R.id.tv_bottom_course_name, bottomBean.getSubCourseName());
                    helper.setText(R.id.tv_bottom_course_num, String.format(courseNumFormat, bottomBean.getCurrentChapter()));
                    int starNum = bottomBean.getStarNums();
                    // Same 1–3 star mapping again, written to the bottom-half star views; any
                    // other count shows three empty stars.
                    switch (starNum) {
                        case 1:
                            helper.setImageResource(R.id.iv_course_bottom_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_bottom_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_bottom_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_course_bottom_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_bottom_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_bottom_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                        case 3:
                            helper.setImageResource(R.id.iv_course_bottom_star1, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_bottom_star2, R.mipmap.ic_kids_ui_star);
                            helper.setImageResource(R.id.iv_course_bottom_star3, R.mipmap.ic_kids_ui_star);
                            break;
                        default:
                            helper.setImageResource(R.id.iv_course_bottom_star1, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_bottom_star2, R.mipmap.ic_kids_home_star_bg);
                            helper.setImageResource(R.id.iv_course_bottom_star3, R.mipmap.ic_kids_home_star_bg);
                            break;
                    }
                } else {
                    helper.setText(R.id.tv_bottom_course_name, "");
                    helper.setText(R.id.tv_bottom_course_num, "");
                    helper.setImageResource(R.id.iv_course_bottom_star1, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_bottom_star2, R.mipmap.ic_kids_home_star_bg);
                    helper.setImageResource(R.id.iv_course_bottom_star3, R.mipmap.ic_kids_home_star_bg);
                }
                break;
            // Any other view type leaves the row as it was.
            default:
                break;
        }
    }

}
