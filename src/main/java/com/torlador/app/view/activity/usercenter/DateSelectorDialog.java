/*
 * Builds a year-and-month picker dialog on each show call and passes the first day of the chosen
 * month to the handler. Only the pickers named in the scroll-unit list are added, but both pickers
 * are always created and read. Call setDateInterval before show, because both year bounds start at
 * 0.
 */
package com.torlador.app.view.activity.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 年月选择对话框: 滚轮选择年、月, 确定后把所选月份的1号交给ResultHandler.
 */
public class DateSelectorDialog {

    public enum SCROLLTYPE {
        YEAR, MONTH
    }

    public interface ResultHandler {
        void handle(Calendar calendar);
    }

    private Context mContext;
    private ResultHandler mHandler;
    private int minYear;
    private int maxYear;
    /**
     * Defaults to every unit, so both pickers show unless setScrollUnit narrows the list.
     */
    private List<SCROLLTYPE> scrollUnits = Arrays.asList(SCROLLTYPE.values());

    public DateSelectorDialog(Context context, ResultHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public void setDateInterval(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /**
     * 设置可滚动的单位, 未列出的单位不显示, 保持打开时的值
     */
    public void setScrollUnit(SCROLLTYPE... types) {
        scrollUnits = Arrays.asList(types);
    }

    /**
     * @param month 从0开始, 同Calendar.MONTH
     */
    public void show(int year, int month) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker yearPicker = addPicker(layout, SCROLLTYPE.YEAR, minYear, maxYear, year);
        // The picker shows months 1 to 12, so the zero-based month is raised by one here and
        // lowered again on confirm; month 0 shows as 1.
        final NumberPicker monthPicker = addPicker(layout, SCROLLTYPE.MONTH, 1, 12, month + 1);
        new AlertDialog.Builder(mContext).setTitle("选择年月").setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        // clear drops the current time of day, so choosing month 3 of year Y
                        // yields the first of March of Y at 00:00:00.000.
                        calendar.clear();
                        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                        mHandler.handle(calendar);
                    }
                }).show();
    }

    private NumberPicker addPicker(LinearLayout layout, SCROLLTYPE type, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // A picker left out of the layout still exists and is still read on confirm, so a hidden
        // year keeps the year passed to show.
        if (scrollUnits.contains(type)) {
            layout.addView(picker);
        }
        return picker;
    }
}
