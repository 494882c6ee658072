/*
 * Shows a popup at the bottom of the screen with a year picker and a month picker. The constructor
 * limits the years to the ten before the current one plus the current one, and it preselects the
 * current year and the given month, or the current month if none is given. Tapping either button
 * dismisses the popup; only the confirm button also reports the choice to the listener set through
 * setBirthdayListener.
 */
package com.melrolor.xtsj.view.date;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.melrolor.xtsj.R;

import java.util.Calendar;

/**
 * 选择年月的弹框：确定时把所选的年（如 "2026年"）和月（如 "7月"）交给监听者
 */
public class AmountDatePopwindow extends PopupWindow implements View.OnClickListener {

    /**
     * If the current year is Y, the picker offers Y - 10 through Y, eleven values.
     */
    private static final int YEARS_BACK = 10;

    public interface OnBirthListener {
        void onClick(String year, String month);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnBirthListener onBirthListener;

    /**
     * @param curMonth 当前所选的月份（1–12），为空时取本月
     */
    public AmountDatePopwindow(Context context, String curMonth) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Focusable, so the popup takes key events such as back while it is shown.
        setFocusable(true);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        yearPicker = (NumberPicker) view.findViewById(R.id.date_year);
        yearPicker.setMinValue(year - YEARS_BACK);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        monthPicker = (NumberPicker) view.findViewById(R.id.date_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // A null or empty curMonth falls back to the current month; Calendar counts months from 0,
        // hence the + 1. A non-numeric curMonth throws NumberFormatException.
        monthPicker.setValue(curMonth != null && curMonth.length() > 0
                ? Integer.parseInt(curMonth) : calendar.get(Calendar.MONTH) + 1);
        view.findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
        view.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
            // Values arrive as display text with the 年 and 月 suffixes, so month 7 becomes 7月. A
            // listener that needs numbers must strip the suffix.
            onBirthListener.onClick(yearPicker.getValue() + "年", monthPicker.getValue() + "月");
        }
        // Runs for both buttons, so cancel only closes the popup.
        dismiss();
    }
}
