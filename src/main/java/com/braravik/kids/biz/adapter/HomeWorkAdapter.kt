/*
 * Fills each row of item_works_originality with a work's creation timestamp and its first
 * screenshot, which is cropped to fill the image view.
 */
package com.braravik.kids.biz.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braravik.kids.R
import com.braravik.kids.bean.ResWorkList
import com.braravik.kids.common.ImageLoader

class HomeWorkAdapter : BaseQuickAdapter<ResWorkList.WorkData.ListBean, BaseViewHolder>(R.layout.item_works_originality, null) {
    /**
     * 填装数据
     */
    override fun convert(holder: BaseViewHolder, item: ResWorkList.WorkData.ListBean) {
        convertWork(holder, item)
    }

    /**
     * 填装数据
     * @param holder BaseViewHolder我们创建的view
     * @param item ListBean作品数据
     */
    protected fun convertWork(holder: BaseViewHolder, item: ResWorkList.WorkData.ListBean) {
        // createTimestamp is shown exactly as it arrives, with no formatting here.
        holder.setText(R.id.tv_works_date, item.createTimestamp)
        val imageView = holder.getView<ImageView>(R.id.iv_screen)
        // ImageLoader loads the screenshot center-cropped and is given ic_default_cover_h as the
        // default cover drawable for this row.
        ImageLoader.loadCenterCrop(context, imageView, item.firstScreenshot, R.mipmap.ic_default_cover_h)
    }
}
