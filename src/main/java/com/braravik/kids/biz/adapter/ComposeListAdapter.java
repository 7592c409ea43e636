/*
 * Binds the home list, where each HomeTestItem's item type picks one of eight layouts. Types 1 to
 * 3 are course rows that show either one course or a top and bottom pair, chosen by innerType,
 * each with a lock badge, lesson number, cover and up to three stars. Type 4 shows only the unit
 * title image. Types 5 to 8 show a custom card decoded from JSON held by the top course and fall
 * back to a blank card. The three cover views are registered for child clicks, so the host handles
 * taps on them.
 */
package com.braravik.kids.biz.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.e.lib_base.util.DpConverter;
import com.google.gson.Gson;
import com.braravik.kids.R;
import com.braravik.kids.bean.HomeCustomCard;
import com.braravik.kids.bean.HomeTestItem;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.ImageLoader;

public class ComposeListAdapter extends BaseMultiItemQuickAdapter<HomeTestItem, BaseViewHolder> {
  public ComposeListAdapter() {
    // These numbers are the item types HomeTestItem reports, and bindCourse switches on the same
    // values.
    addItemType(1, R.layout.item_kids_home_2);
    addItemType(2, R.layout.item_kids_home_3);
    addItemType(3, R.layout.item_kids_home_4);
    addItemType(4, R.layout.item_home_first);
    addItemType(5, R.layout.item_home_first_5);
    addItemType(6, R.layout.item_home_first_6);
    addItemType(7, R.layout.item_home_first_7);
    addItemType(8, R.layout.item_home_first_8);
    // Child clicks are reported for the top and bottom pair covers and for the single or custom
    // cover.
    addChildClickViewIds(R.id.iv_top);
    addChildClickViewIds(R.id.iv_bottom);
    addChildClickViewIds(R.id.iv_course_cover);
  }

  /**
   * %d needs an integral chapter value; chapter 3 gives 第3课.
   */
  private String lessonTitleFormat = "第%d课";
  /**
   * Appended to a course's coverUrl: the single layout uses the _1 image, and each half of a pair
   * uses the _0 image.
   */
  private String singleCoverSuffix = "_client_list_1.png";
  private String pairCoverSuffix = "_client_list_0.png";

  protected void bindCourse(BaseViewHolder helper, HomeTestItem item) {
    int innerType = item.getInnerType();
    // The switch uses the holder's view type; innerType only splits the layout inside types 1 to
    // 3.
    switch (helper.getItemViewType()) {
      case 1:
      case 2:
      case 3:
        // Among the course rows, only type 1 carries the unit title image.
        if (helper.getItemViewType() == 1) {
          ImageLoader.load(getContext(), helper.getView(R.id.iv_tag), item.getUnitTitleUrl());
        }
        // innerType 1 shows one course; innerType 2 shows two; other values bind nothing beyond
        // the title.
        if (innerType == 1) {
          ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean top = item.getTopItem();
          if (top != null) {
            // The single course's lock drives the centre badge, and the pair badges are hidden so
            // none stay visible from a recycled pair row.
            helper.setVisible(R.id.iv_course_lock, top.isLocked());
            helper.setVisible(R.id.iv_course_lock_top, false);
            helper.setVisible(R.id.iv_course_lock_bottom, false);
            helper.setVisible(R.id.rl_tow, false);
            helper.setVisible(R.id.fl_single, true);
            helper.setText(R.id.tv_item_course_name, top.getSubCourseName());
            // Cover URL is coverUrl plus the single suffix, with ic_default_cover_v as the error
            // image and 10dp converted to pixels.
            ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_course_cover), top.getCoverUrl() + singleCoverSuffix,
                R.mipmap.ic_default_cover_v, DpConverter.dpToPx(getContext(), 10.0F));
            helper.setText(R.id.tv_single_course, String.format(lessonTitleFormat, top.getCurrentChapter()));
            // starNums is how many of the three stars are filled: 2 fills star1 and star2 and
            // leaves star3 as background, while 0, negative or above 3 leave all three empty.
            switch (top.getStarNums()) {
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
            // With no top course, only the lock badges are hidden.
            helper.setVisible(R.id.iv_course_lock, false);
            helper.setVisible(R.id.iv_course_lock_top, false);
            helper.setVisible(R.id.iv_course_lock_bottom, false);
          }
        } else if (innerType == 2) { //两个一排
          ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean top = item.getTopItem();
          // Pair mode shows the two-card container and hides the single card and its centre lock
          // badge.
          helper.setVisible(R.id.rl_tow, true);
          helper.setVisible(R.id.fl_single, false);
          helper.setVisible(R.id.iv_course_lock, false);
          if (top != null) {
            helper.setVisible(R.id.iv_course_lock_top, top.isLocked());
            helper.setText(R.id.tv_top_course_num, String.format(lessonTitleFormat, top.getCurrentChapter()));
            helper.setText(R.id.tv_top_course_name, top.getSubCourseName());
            ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_top), top.getCoverUrl() + pairCoverSuffix,
                R.mipmap.ic_default_cover_v, DpConverter.dpToPx(getContext(), 10.0F));
            // Same star rule as the single course, applied to the top card's stars.
            switch (top.getStarNums()) {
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
            helper.setVisible(R.id.iv_course_lock, false);
            helper.setVisible(R.id.iv_course_lock_top, false);
          }

          // The bottom course has its own null check, so a row with only a top course still binds
          // the top half.
          ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottom = item.getBottomItem();
          if (bottom != null) {
            helper.setVisible(R.id.iv_course_lock_bottom, bottom.isLocked());
            helper.setText(R.id.tv_bottom_course_num, String.format(lessonTitleFormat, bottom.getCurrentChapter()));
            helper.setText(R.id.tv_bottom_course_name, bottom.getSubCourseName());
            ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_bottom), bottom.getCoverUrl() + pairCoverSuffix, R.mipmap.ic_default_cover_v, 20);
            switch (bottom.getStarNums()) {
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
            helper.setVisible(R.id.iv_course_lock, false);
            helper.setVisible(R.id.iv_course_lock_bottom, false);
          }
        }
        break;
      // Header rows bind only the unit title image.
      case 4:
        ImageLoader.load(getContext(), helper.getView(R.id.iv_tag), item.getUnitTitleUrl());
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        // Types 5 to 8 read their card from the top course; with no top course the card is
        // blanked.
        ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean top = item.getTopItem();
        if (top != null) {
          // Only types 5 and 6 carry a unit title image.
          if (helper.getItemViewType() == 5 || helper.getItemViewType() == 6) {
            ImageLoader.load(getContext(), helper.getView(R.id.iv_tag), item.getUnitTitleUrl());
          }

          String content = top.getPreCourseContentInfo();
          // Null or empty content has nothing to parse, so the card is blanked.
          if (TextUtils.isEmpty(content)) {
            showEmptyCard(helper);
          } else {
            try {
              // Malformed JSON, or any other exception while reading the card, is caught below and
              // blanks the card instead of failing the bind.
              HomeCustomCard card = gson.fromJson(content, HomeCustomCard.class);
              helper.setText(R.id.tv_single_course, card.getSubTitle() + "");
              helper.setText(R.id.tv_item_course_name, card.getTitle() + "");
              // The cover URL stays empty when the card has no content block.
              String coverUrl = "";
              if (card.getContent() != null) {
                // The cover path gets the same fixed host prefix and ossUrl step as the chapter
                // logos.
                coverUrl = CommonLibLoader.ossUrl("https://oss.courses.example" + card.getContent().getCoverImagePath());
              }
              ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_course_cover), coverUrl,
                  R.mipmap.ic_default_cover_v, DpConverter.dpToPx(getContext(), 10.0F));
            } catch (Exception e) {
              showEmptyCard(helper);
              e.printStackTrace();
            }
          }
        } else {
          showEmptyCard(helper);
        }
        break;
      default:
        break;
    }
  }

  /**
   * One Gson instance is shared by every bind instead of being created per item.
   */
  private Gson gson = new Gson();

  /**
   * Clears both texts and calls the cover loader with a fixed string and ic_default_cover_v as the
   * error image, so a recycled holder shows nothing from an earlier card.
   */
  private void showEmptyCard(BaseViewHolder helper) {
    helper.setText(R.id.tv_single_course, "");
    helper.setText(R.id.tv_item_course_name, "");
    ImageLoader.loadCenterCropWithError(getContext(), helper.getView(R.id.iv_course_cover), "1",
        R.mipmap.ic_default_cover_v, DpConverter.dpToPx(getContext(), 10.0F));
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  protected void convert(BaseViewHolder holder, HomeTestItem homeTestItem) {
    bindCourse(holder, homeTestItem);
  }
}
