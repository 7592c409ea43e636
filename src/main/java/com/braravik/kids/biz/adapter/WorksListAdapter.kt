/*
 * Binds the works grid. Position 0 is an add button rather than a work, and every other row shows
 * a work's date and screenshot.
 */
package com.braravik.kids.biz.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braravik.kids.R
import com.braravik.kids.bean.ResWorkList
import com.braravik.kids.common.ImageLoader

/**
 * 作品列表Adapter
 */
class WorksListAdapter : BaseQuickAdapter<ResWorkList.WorkData.ListBean, BaseViewHolder>(R.layout.item_works_originality, null) {
    /**
     * 填装数据
     */
    override fun convert(holder: BaseViewHolder, item: ResWorkList.WorkData.ListBean) {
        convertWorksItem(holder, item)
    }

    /**
     * 填装数据，第一项为添加按钮
     * @param holder BaseViewHolder我们创建的view
     * @param item ListBean作品数据
     */
    protected fun convertWorksItem(holder: BaseViewHolder, item: ResWorkList.WorkData.ListBean) {
        // Visibility and date are set on both branches because rows are recycled: a view last
        // bound at position 0 must show rl_works again when it is rebound elsewhere, and the
        // reverse also holds.
        holder.setVisible(R.id.iv_add, holder.adapterPosition == 0)
        holder.setVisible(R.id.rl_works, holder.adapterPosition != 0)
        if (holder.adapterPosition == 0) {
            holder.setText(R.id.tv_works_date, "")
        } else {
            holder.setText(R.id.tv_works_date, item.createTimestamp)
        }

        val imageView = holder.getView<ImageView>(R.id.iv_screen)
        // The screenshot is loaded for position 0 as well, so the item at that position must still
        // be a ListBean.
        ImageLoader.loadCenterCrop(context, imageView, item.firstScreenshot, R.mipmap.ic_default_cover_h)

        // isHide hides the whole flContent for any row, including the add button at position 0.
        holder.setVisible(R.id.flContent, !item.isHide)
    }
}
