/*
 * Shows one medal image per row of item_honor_medal. It builds each image address from the medal's
 * path and supplies a default medal picture.
 */
package com.braravik.kids.biz.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braravik.kids.R
import com.braravik.kids.bean.ResMedalInfo
import com.braravik.kids.common.CommonLibLoader
import com.braravik.kids.common.ImageLoader

class MedalAdapter : BaseQuickAdapter<ResMedalInfo.Medal.MdedalListBean, BaseViewHolder>(R.layout.item_honor_medal, null) {
    override fun convert(holder: BaseViewHolder, item: ResMedalInfo.Medal.MdedalListBean) {
        convertMedal(holder, item)
    }

    /**
     * convert勋章item
     * @param holder 勋章item的holder
     * @param item 勋章数据
     */
    protected fun convertMedal(holder: BaseViewHolder, item: ResMedalInfo.Medal.MdedalListBean) {
        val imageView = holder.getView<ImageView>(R.id.ivMedal)
        // mdedalPath is appended to a fixed base address, and the result passes through
        // CommonLibLoader.ossUrl before loading. The same ic_def_medal drawable fills both
        // drawable arguments of loadWithError.
        ImageLoader.loadWithError(context, imageView, CommonLibLoader.ossUrl("https://oss.appserver.example/" + item.mdedalPath), R.mipmap.ic_def_medal, R.mipmap.ic_def_medal)
    }
}
