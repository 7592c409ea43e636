/*
 * Date picker dialog built in code: a title bar with cancel, title and confirm, above year, month
 * and day WheelViews. minDate and maxDate bound the range, and firstMonth and firstDay record the
 * value at index 0 of the month and day wheels, so any selection is index plus offset. Changing
 * the year rebuilds the months, and changing the month rebuilds the days, each time keeping the
 * old choice clamped into the new bounds. getSelectedDate rebuilds a Date from the three indexes
 * and both offsets.
 */
package com.braravik.kids.widget.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravik.kids.widget.wheel.base.TextItem;
import com.braravik.kids.widget.wheel.base.WheelItem;
import com.braravik.kids.widget.wheel.base.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期滚轮选择弹窗：标题栏(取消、标题、确定)加年、月、日三个滚轮，只能选日期范围内的日子
 */
public class WheelDatePickerDialog extends Dialog {

    public interface OnClickCallBack {
        /** 返回true时弹窗保持打开 */
        boolean callBack(View v, Date date);
    }

    private final TextView titleView;
    private final TextView negativeView;
    private final TextView positiveView;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    /**
     * Both bounds start as now, so a new dialog's range is a single day until setDateRange is
     * called.
     */
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    /**
     * Month number (1 to 12) shown at index 0 of the month wheel: minDate's month in the first
     * year, otherwise 1.
     */
    private int firstMonth;
    /**
     * Day number shown at index 0 of the day wheel: minDate's day in the first month of the range,
     * otherwise 1.
     */
    private int firstDay;

    public WheelDatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout titleBar = new LinearLayout(context);
        negativeView = addText(titleBar, 0);
        titleView = addText(titleBar, 1);
        positiveView = addText(titleBar, 0);
        root.addView(titleBar);
        LinearLayout wheels = new LinearLayout(context);
        yearView = addWheel(wheels);
        monthView = addWheel(wheels);
        dayView = addWheel(wheels);
        root.addView(wheels);
        setContentView(root);
        // The current month is read back as index plus firstMonth before the rebuild, so the same
        // month stays picked if the new year still has it.
        yearView.setOnSelectedListener((c, index) -> updateMonths(monthView.getSelectedIndex() + firstMonth));
        monthView.setOnSelectedListener((c, index) -> updateDays(dayView.getSelectedIndex() + firstDay, false));
        // Builds the wheels for the initial one-day range so the dialog is usable at once.
        setDateRange(minDate.getTime(), maxDate.getTime(), false);
    }

    private TextView addText(LinearLayout parent, float weight) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(32, 24, 32, 24);
        // Weight 0 gives the buttons their natural width; the title gets width 0 and weight 1, so
        // it fills the space between them.
        parent.addView(text, new LinearLayout.LayoutParams(weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(getContext());
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** 2:年月日，其余:年月 */
    public void setDateType(int type) {
        // Only visibility changes; getSelectedDate still adds the hidden day wheel's index.
        dayView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButton(String text, OnClickCallBack callBack) {
        setButton(negativeView, text, callBack);
    }

    public void setPositiveButton(String text, OnClickCallBack callBack) {
        setButton(positiveView, text, callBack);
    }

    private void setButton(TextView button, String text, OnClickCallBack callBack) {
        button.setText(text);
        button.setOnClickListener(v -> {
            // A null callback always dismisses; otherwise the callback gets the current selection
            // and keeps the dialog open by returning true.
            if (callBack == null || !callBack.callBack(v, getSelectedDate())) {
                dismiss();
            }
        });
    }

    public void setDateRange(Date min, Date max, boolean animated) {
        // The old selection is read before the bounds change, then clamped into the new range by
        // select.
        Date selected = getSelectedDate();
        minDate.setTime(min);
        maxDate.setTime(max);
        // One entry per calendar year, inclusive: a range inside a single year gives one entry.
        WheelItem[] years = new WheelItem[maxDate.get(Calendar.YEAR) - minDate.get(Calendar.YEAR) + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = new TextItem(String.valueOf(minDate.get(Calendar.YEAR) + i));
        }
        yearView.setItems(years);
        select(selected, animated);
    }

    public void setSelectedDate(Date date) {
        select(date, false);
    }

    private void select(Date date, boolean animated) {
        Calendar day = Calendar.getInstance();
        // Dates before minDate snap to minDate and dates after maxDate snap to maxDate.
        day.setTime(date.before(minDate.getTime()) ? minDate.getTime() : date.after(maxDate.getTime()) ? maxDate.getTime() : date);
        yearView.scrollToIndex(day.get(Calendar.YEAR) - minDate.get(Calendar.YEAR), false);
        // Months must be rebuilt before days, because updateDays reads firstMonth and the month
        // index; MONTH is zero-based, hence the +1.
        updateMonths(day.get(Calendar.MONTH) + 1);
        updateDays(day.get(Calendar.DAY_OF_MONTH), animated);
    }

    /** 重建月份并尽量保持原来选中的月 */
    private void updateMonths(int month) {
        int year = minDate.get(Calendar.YEAR) + yearView.getSelectedIndex();
        // In the first year the list starts at minDate's month, e.g. month 3 makes index 0 mean
        // March and index 4 July.
        firstMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12;
        monthView.setItems(numbers(firstMonth, lastMonth));
        // The wanted month is clamped to [firstMonth, lastMonth] and turned into an index.
        monthView.scrollToIndex(Math.max(firstMonth, Math.min(month, lastMonth)) - firstMonth, false);
    }

    /** 重建日子并尽量保持原来选中的日 */
    private void updateDays(int dayOfMonth, boolean animated) {
        Calendar month = Calendar.getInstance();
        // clear() drops the time fields, so the day count below depends only on year and month.
        month.clear();
        // The month is rebuilt from the wheels as index plus firstMonth, minus 1 for the
        // zero-based Calendar month.
        month.set(minDate.get(Calendar.YEAR) + yearView.getSelectedIndex(), firstMonth + monthView.getSelectedIndex() - 1, 1);
        boolean minMonth = month.get(Calendar.YEAR) == minDate.get(Calendar.YEAR) && month.get(Calendar.MONTH) == minDate.get(Calendar.MONTH);
        boolean maxMonth = month.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) && month.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH);
        firstDay = minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        // Inside the range the last day is the month's real length, e.g. 29 for February of a leap
        // year.
        int lastDay = maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setItems(numbers(firstDay, lastDay));
        // A day past the new month's end is clamped, e.g. day 31 becomes 30 when switching to a
        // 30-day month.
        dayView.scrollToIndex(Math.max(firstDay, Math.min(dayOfMonth, lastDay)) - firstDay, animated);
    }

    private static WheelItem[] numbers(int from, int to) {
        // Inclusive list of numbers: from 3 to 7 gives five items, "3" to "7".
        WheelItem[] items = new WheelItem[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextItem(String.valueOf(from + i));
        }
        return items;
    }

    public Date getSelectedDate() {
        Calendar date = Calendar.getInstance();
        // Time fields are cleared, so the result is local midnight of the chosen day.
        date.clear();
        date.set(minDate.get(Calendar.YEAR) + yearView.getSelectedIndex(), firstMonth + monthView.getSelectedIndex() - 1,
                firstDay + dayView.getSelectedIndex());
        return date.getTime();
    }
}
