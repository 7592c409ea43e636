/*
 * Binds account rows in a quick-adapter list: each item is cast to an account entry, and only its
 * academic name is written into the name view of item_account.
 */
package com.braravik.kids.biz.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braravik.kids.R
import com.braravik.kids.bean.CheckIsExistManyAccount

class AccountListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_account, null) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, so every item must be a UserListBean; any other type fails this
        // cast with a ClassCastException.
        convertAccount(holder, item as CheckIsExistManyAccount.AccountInfo.UserListBean)
    }

    /**
     * convert账号列表item
     * @param holder BaseViewHolder账号列表item
     * @param item UserListBean账号列表item数据
     */
    protected fun convertAccount(holder: BaseViewHolder, item: CheckIsExistManyAccount.AccountInfo.UserListBean) {
        holder.setText(R.id.tv_account_name, "" + item.academicName)
    }
}
