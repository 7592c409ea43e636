package com.braravik.kids.view;

import android.content.Context;
import android.content.Intent;

import com.braravik.kids.R;
import com.braravik.kids.mvp.MVPActivityImpl;

/**
 * 首页
 */
public class KidsUiActivity extends MVPActivityImpl {

    public static void getTopActivityName(Context context) {
        context.startActivity(new Intent(context, KidsUiActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kids_ui;
    }

    @Override
    protected void initViews() {
    }
}
