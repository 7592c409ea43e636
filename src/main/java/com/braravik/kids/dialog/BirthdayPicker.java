/*
 * Opens a wheel date dialog for choosing a birthday and passes the confirmed date to a listener as
 * a formatted string. The selectable range runs from the start of the year 2000 to December two
 * years after the current year, and the wheel starts on today. A date after today is rejected with
 * a toast, and the listener is not called.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.widget.Toast;

import com.e.lib_base.util.DateFormatUtil;
import com.braravik.kids.widget.wheel.dialog.WheelDatePickerDialog;
import logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 生日选择滚轮
 */

public class BirthdayPicker {

    public static WheelDatePickerDialog show(Context context, DateSelectListener listener) {
        // 设置日期范围(最小2000-1-1，最大为两年后的12月）
        Calendar minCalendar = Calendar.getInstance();
        // The lower bound is fixed at January 1, 2000, with hour and minute reset to zero.
        minCalendar.set(Calendar.YEAR, 2000);
        minCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);
        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);

        Date minDate = minCalendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        String yearMonth = DateFormatUtil
                .formatMonth(System.currentTimeMillis());
        // The first dash-separated part of the formatted month is parsed as the year. Two is
        // added, so a year part of 10 gives a maximum year of 12.
        String year = yearMonth.split("-")[0];
        maxCalendar.set(Calendar.YEAR, Integer.parseInt(year) + 2);
        // Only the month is forced to December, so the maximum keeps today's day of month and time
        // of day.
        maxCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
        Date maxDate = maxCalendar.getTime();
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(context);
        dialog.show();
        dialog.setTitle("选择生日");
        dialog.setDateType(2);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", (v, date) -> {

            String birthday = DateFormatUtil.formatDate(date.getTime());
            // 生日,当前时间不能小于选择时间
            int day = DateFormatUtil.daysBetween(new Date(System.currentTimeMillis()), date);
            Logger.error("dex "+ day);
            if (0 < day) {
                Toast.makeText(context, "生日不能大于今天", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (listener != null) {
                    listener.callBack(birthday);
                }

            }

            return false;});

        // The range and the default selection are applied after the dialog has been shown and its
        // buttons set.
        dialog.setDateRange(minDate, maxDate, false);
        // 默认选中当前日期
        dialog.setSelectedDate(new Date());
        return dialog;
    }

    public interface DateSelectListener {
        void callBack(String date);
    }
}
