/*
 * List adapter whose data is the fixed set of test accounts fetched once at construction; each row
 * shows the account name in a single text view.
 */
package com.braravik.kids.test;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravik.kids.R;
import com.braravik.kids.bean.TestUserAccount;

public class TestUserListAdapter extends BaseQuickAdapter<TestUserAccount, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, TestUserAccount testUser) {
        bindUser(holder, testUser);
    }

    public TestUserListAdapter() {
        super(R.layout.test_item_user, TestAccountProvider.getTestAccounts());
    }

    /**
     * Protected so that subclasses can change what a row shows.
     */
    protected void bindUser(BaseViewHolder holder, TestUserAccount user) {
        holder.setText(R.id.tv_user_info_test, user.getName());
    }
}
