/*
 * Popup for editing a child's basic information: nickname, sex and birthday. View fields are bound
 * only when the CustomDialog callback runs bindViews, so they are null before show. The two
 * checkboxes behave as a single choice. Tapping a date field opens BirthdayPicker, whose result is
 * split into the year, month and day labels. The confirm view checks the inputs and builds a
 * ReqUserBaseInfo for the listener. The popup stays open after confirming until dismiss is called.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.e.lib_base.util.DebounceGuard;
import com.braravik.kids.R;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.common.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import logger.Logger;

/**
 * 修改宝宝信息的弹窗提示
 */

@SuppressWarnings("ALL")
public class UserInfoDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;

    private CustomDialog dialog;

    private OnInfoConfirmListener listener;


    private CheckBox    femaleCheckBox;
    private CheckBox    manCheckBox;
    /**
     * Index 0 holds manCheckBox and index 1 holds femaleCheckBox. Together they give the
     * single-choice sex selection.
     */
    private CheckBox[]  checkBoxes = new CheckBox[2];
    private TextView    yearText;
    private TextView    monthText;
    private TextView    dayText;
    private EditText    nickNameEdit;
    private View        settingView;
    private boolean     enabled    = true;


    public UserInfoDialog() {

    }

    public void show(Context context, OnInfoConfirmListener listener) {
        this.listener = listener;
        this.context = context;
        // bindViews runs as the dialog's view callback, so listeners and fields are ready only
        // after it has run.
        dialog = CustomDialog.show(context, R.layout.dialog_base_user_info_layout, this::bindViews);
    }

    private void bindViews(CustomDialog kongzueDialog, View v) {
        nickNameEdit = v.findViewById(R.id.et_nick_name);
        manCheckBox = v.findViewById(R.id.cb_man);
        checkBoxes[0] = manCheckBox;
        femaleCheckBox = v.findViewById(R.id.cb_male);
        checkBoxes[1] = femaleCheckBox;

        // Both checkboxes share one handler that enforces the single choice.
        manCheckBox.setOnCheckedChangeListener(this);
        femaleCheckBox.setOnCheckedChangeListener(this);

        yearText = v.findViewById(R.id.tv_year);
        yearText.setOnClickListener(this);
        monthText = v.findViewById(R.id.tv_month);
        monthText.setOnClickListener(this);
        dayText = v.findViewById(R.id.tv_day);
        dayText.setOnClickListener(this);

        settingView = v.findViewById(R.id.fl_setting);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checks are handled. Unchecking the other box fires this handler again with
        // isChecked false, which is ignored, so the calls do not recurse.
        if (isChecked) {
            for(int i=0;i<checkBoxes.length;i++){
                /* 性别单选：只保留当前勾选的选项 */
                if (checkBoxes[i].getId()== buttonView.getId()) {
                    checkBoxes[i].setChecked(true);
                    Logger.info("true");
                } else {
                    checkBoxes[i].setChecked(false);
                    Logger.info("false");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        /* 如果短时间内重复点击，直接跳出*/
        if (DebounceGuard.isRepeatClick()) {
            return;
        }

        if (context == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.fl_setting:
                String nickName = nickNameEdit.getText().toString().trim();
                // Checks run in order: nickname, then sex, then birthday. The first failure shows
                // a toast and stops.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showToastRes(R.string.dialog_baby_nick_name);
                    return;
                }

                if (!manCheckBox.isChecked() && !femaleCheckBox.isChecked()){
                    ToastUtils.showToast("请选择宝宝的性别");
                    return;
                }

                if (yearText == null || monthText == null || dayText == null) return;
                String rYear = yearText.getText().toString().trim();
                String rMonth = monthText.getText().toString().trim();
                String rDay = dayText.getText().toString().trim();

                // Only the year label is checked for an empty value or the "----" placeholder.
                // Month and day are used as they are.
                if (TextUtils.isEmpty(rYear) || "----".equals(rYear)) {
                    ToastUtils.showToast("请选择宝宝的生日");
                    return;
                }
                if (listener != null)  {
                    ReqUserBaseInfo info = new ReqUserBaseInfo();
                    // Any state where manCheckBox is not checked is sent as female. The earlier
                    // check guarantees one box is ticked.
                    info.setSex(manCheckBox.isChecked()?"male":"female");
                    // Labels a, b and c are joined as "a-b-c".
                    info.setUserBirthday(rYear+"-"+rMonth+"-"+rDay);
                    info.setAcademicName(nickName);
                    listener.onClick(info);
                }

                break;
            case R.id.tv_year:
            case R.id.tv_month:
            case R.id.tv_day:
                // Any of the three date labels opens the same picker. Its formatted result comes
                // back through setBirthday.
                BirthdayPicker.show(context, birthday -> setBirthday(birthday));
                break;
        }
    }

    private void setBirthday(String birthday) {

        // Only a result with exactly three dash-separated parts fills the labels. Anything else is
        // ignored.
        String[] parts = birthday.split("-");
        if (parts.length == 3) {
            if (yearText != null && monthText != null && dayText != null) {
                yearText.setText(parts[0]);
                monthText.setText(parts[1]);
                dayText.setText(parts[2]);
            }
        }


    }

    public void dismiss() {
        if (dialog != null) {
            dialog.doDismiss();
        }
    }

    public interface OnInfoConfirmListener {
        void onClick(ReqUserBaseInfo info);
    }
}
