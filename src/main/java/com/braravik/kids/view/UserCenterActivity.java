/*
 * Shows the signed-in user's avatar, nickname and gender from the JSON stored under
 * "app_user_info", next to an about text coloured in two ranges. initViews hides the bars and
 * fills the about text before the profile. That way the about text appears even when no user info
 * is stored or it fails the checks. The bars are hidden again on every window focus change, and
 * the screen has no presenter.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.e.lib_base.util.GenderFormatter;
import com.google.gson.Gson;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.common.ImageLoader;
import com.braravik.kids.mvp.MVPActivityImpl;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity extends MVPActivityImpl {

    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;

    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;

    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;

    @BindView(R.id.tv_course)
    TextView tvCourse;

    @BindView(R.id.tv_about)
    TextView tvAbout;

    private String accountInfo;
    private UserLoginInfo.ReturnObjectBean userInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the hidden bars whenever focus changes, since they can reappear while the
        // window is away.
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
    }

    @Override
    protected IBasePresenter createPresenter() {
        // Returning null is fine here because this screen makes no presenter calls.
        return null;
    }

    @Override
    protected void initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();

        initDescText();
        accountInfo = SharedPreferencesUtils.getInstance(this).getString("app_user_info");

        // An empty or missing value stops here and leaves the profile views as laid out.
        if (TextUtils.isEmpty(accountInfo)) {
            return;
        }
        Gson gson = new Gson();
        // Gson returns null for JSON such as "null", hence the check below.
        userInfo = gson.fromJson(accountInfo, UserLoginInfo.ReturnObjectBean.class);

        if (userInfo != null) {
            String avatarUrl = userInfo.getHeadPortrait();
            String userName = userInfo.getAcademicName();
            ImageLoader.loadWithPlaceholder(this, ivUserAvatar, avatarUrl, R.mipmap.ic_user_settings_icon);
            // userName + "" shows the text "null" when the name is absent.
            tvUserNick.setText(userName + "");
            tvUserGender.setText(GenderFormatter.genderText(userInfo.getSex()));
        }
    }


    private void initDescText() {
        String desc = this.getResources().getString(R.string.user_center_desc);
        SpannableString spannableString = new SpannableString(desc);

        ForegroundColorSpan orangeColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF7E00));
        // Colours characters 0 to 3 orange and 81 to 87 blue. setSpan throws
        // IndexOutOfBoundsException unless user_center_desc has at least 88 characters.
        // INCLUSIVE_EXCLUSIVE means text inserted at a span's start takes that span's colour.
        spannableString.setSpan(orangeColorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0084F3));
        spannableString.setSpan(blueColorSpan, 81, 88, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAbout.setText(spannableString);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }
}
