/*
 * Shows a single-layout list of accounts and writes each entry's academic name into one text view.
 */
package com.braravik.kids.biz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravik.kids.R;
import com.braravik.kids.bean.ResWxUserList;

public class WxListAdapter extends BaseQuickAdapter<ResWxUserList.WxUser.UserListBean, BaseViewHolder> {

    public WxListAdapter() {
        super(R.layout.item_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResWxUserList.WxUser.UserListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ResWxUserList.WxUser.UserListBean item) {
        // Concatenating "" turns the value into a String, so a null name is displayed as the text
        // "null".
        helper.setText(R.id.tv_account_name, item.getAcademicName() + "");
    }

}
