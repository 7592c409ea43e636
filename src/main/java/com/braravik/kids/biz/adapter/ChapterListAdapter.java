/*
 * Binds one chapter card per SubsectionListBean, showing its name, cover, edit-state badge and an
 * optional scale animation. The cover is chosen in order: the homework icon, then the remote logo,
 * then a default icon picked by position. rl_content is registered for child clicks, so taps there
 * go to the host's child-click listener. Each bind replaces the attach listener on rl_content,
 * which is kept in that view's tag, so a recycled holder animates according to the bean it
 * currently shows.
 */
package com.braravik.kids.biz.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.e.lib_base.util.ScaleAnimUtil;
import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.ImageLoader;

public class ChapterListAdapter extends BaseQuickAdapter<SubCourseBean.ReturnObjectBean.SubsectionListBean, BaseViewHolder> {
  /**
   * Eight built-in covers. Index 4 is used for homework, positions 0 to 7 each take their own
   * icon, and later positions fall back to index 0.
   */
  public static int[] defaultCoverIcons = {R.mipmap.ic_chapter_def1,
      R.mipmap.ic_chapter_def2,
      R.mipmap.ic_chapter_def3,
      R.mipmap.ic_chapter_def4,
      R.mipmap.ic_chapter_def5,
      R.mipmap.ic_chapter_def6,
      R.mipmap.ic_chapter_def7,
      R.mipmap.ic_chapter_def8};
  public static int[] templateCoverIcons = {
      R.mipmap.ic_temp_1,
      R.mipmap.ic_temp_2,
      R.mipmap.ic_temp_3,
      R.mipmap.ic_temp_4,
      R.mipmap.ic_temp_5,
      R.mipmap.ic_temp_6};
  public static int[] cardColors = new int[]{
      R.color.color_CCA2FC,
      R.color.color_77DAFD,
      R.color.color_81A4FC,
      R.color.color_86A2FF,
      R.color.color_FC9EC3,
      R.color.color_63DAD8};

  public ChapterListAdapter() {
    super(R.layout.item_chapter_layout);
    addChildClickViewIds(R.id.rl_content);
  }

  protected void bindChapter(BaseViewHolder helper, SubCourseBean.ReturnObjectBean.SubsectionListBean bean) {
    // Appending "" turns a null step name into the text "null" instead of passing null to setText.
    helper.setText(R.id.tv_chapter_name, bean.getStepName() + "");
    final int position = helper.getAdapterPosition();
    // Hidden only on the last row, e.g. position 4 in a 5-item list; every earlier row shows the
    // arrow.
    helper.setVisible(R.id.iv_arrow, position != getData().size() - 1);

    if (bean.getItemType() == SubCourseBean.ReturnObjectBean.SubsectionListBean.HOMEWORK) {
      helper.setImageResource(R.id.iv_chapter_cover, defaultCoverIcons[4]);
    } else {
      if (bean.getTeachPlatformLinkInfo() != null && !TextUtils.isEmpty(bean.getTeachPlatformLinkInfo().getLogoUrl())) {
        // The logo path is appended to a fixed host prefix and then passed through
        // CommonLibLoader.ossUrl before loading.
        ImageLoader.load(getContext(), helper.getView(R.id.iv_chapter_cover), CommonLibLoader.ossUrl("https://oss.courses.example" + bean.getTeachPlatformLinkInfo().getLogoUrl()));
      } else {
        // Example: position 3 shows ic_chapter_def4, while position 9 is past the eight entries
        // and shows ic_chapter_def1.
        if (position < defaultCoverIcons.length) {
          helper.setImageResource(R.id.iv_chapter_cover, defaultCoverIcons[position]);
        } else {
          helper.setImageResource(R.id.iv_chapter_cover, defaultCoverIcons[0]);
        }
      }
    }
    // Reset on every bind because holders are recycled; only edit state 1 turns the mantle on
    // again below.
    helper.setVisible(R.id.iv_chapter_mantle, false);
    //  1锁定2正在编辑3已编辑
    int editState = bean.getEditState();
    // Any state other than 1 to 3 keeps this edit icon.
    int editIcon = R.mipmap.ic_table_edit;
    switch (editState) {
      case 1:
        editIcon = R.mipmap.ic_table_lock;
        helper.setVisible(R.id.iv_chapter_mantle, true);
        break;
      case 2: //编辑中
        editIcon = R.mipmap.ic_table_edit;
        break;
      case 3: //编辑完成
        editIcon = R.mipmap.ic_table_complete;
        break;
      default:
        break;
    }
    helper.setImageResource(R.id.iv_chapter_state, editIcon);

    // replace the listener of the previous binding, kept in the view's tag
    final View content = helper.getView(R.id.rl_content);
    // Without this removal each rebind would add another listener, and an old one would still
    // animate by a previous bean.
    if (content.getTag() instanceof View.OnAttachStateChangeListener) {
      content.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) content.getTag());
    }
    View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        // Runs on every attach, so a card scrolled back into view restarts or clears its animation
        // by reading isShowAni of the bean bound at that time.
        if (bean.isShowAni()) {
          content.startAnimation(ScaleAnimUtil.createScaleAnimation(0.9f, 0.9f, 1.05f, 1.05f, 800L));
        } else {
          content.clearAnimation();
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    };
    content.addOnAttachStateChangeListener(onAttachStateChangeListener);
    // The tag holds this listener so the next bind of the same view can remove it.
    content.setTag(onAttachStateChangeListener);
  }


  @Override
  protected void convert(BaseViewHolder helper, SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
    bindChapter(helper, item);
  }
}
