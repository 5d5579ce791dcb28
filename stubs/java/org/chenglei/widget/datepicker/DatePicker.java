// Stand-in for the DatePicker library (org.chenglei.widget.datepicker, not served by the registry):
// only the members this app calls.
package org.chenglei.widget.datepicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** Three wheels, year - month - day (month 1 to 12), that report each change of the date. */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final TextView[] flags = new TextView[2];
    private OnDateChangedListener onDateChangedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = wheel(context, 1900, Calendar.getInstance().get(Calendar.YEAR));
        flags[0] = flag(context);
        monthPicker = wheel(context, 1, 12);
        flags[1] = flag(context);
        dayPicker = wheel(context, 1, 31);
        setDate(new Date());
    }

    private NumberPicker wheel(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    private TextView flag(Context context) {
        TextView flag = new TextView(context);
        flag.setText("-");
        addView(flag);
        return flag;
    }

    public DatePicker setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            yearPicker.setTextColor(color);
            monthPicker.setTextColor(color);
            dayPicker.setTextColor(color);
        }
        return this;
    }

    public DatePicker setFlagTextColor(int color) {
        for (TextView flag : flags) flag.setTextColor(color);
        return this;
    }

    /** In pixels. */
    public DatePicker setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            yearPicker.setTextSize(size);
            monthPicker.setTextSize(size);
            dayPicker.setTextSize(size);
        }
        return this;
    }

    /** In pixels. */
    public DatePicker setFlagTextSize(float size) {
        for (TextView flag : flags) flag.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public DatePicker setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
        return this;
    }

    /** Shows date on the wheels, without reporting it as a change. */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(this, yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
