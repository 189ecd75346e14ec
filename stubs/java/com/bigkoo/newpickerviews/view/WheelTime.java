/*
 * Stand-in for the picker library's WheelTime (not served): puts six NumberPicker wheels (year,
 * month, day, hour, minute, second) into the given LinearLayout, showing the enabled ones, keeps
 * the month and day wheels inside the month's length and the date range, and gives the picked
 * time as text in dateFormat. Gravity, text size, divider, line spacing, text color and label
 * centering are not drawn.
 */
package com.bigkoo.newpickerviews.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.newpickerviews.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final NumberPicker[] wheels = new NumberPicker[6];
    private int startYear = 1900;
    private int endYear = 2100;
    private Calendar startDate;
    private Calendar endDate;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        LinearLayout row = (LinearLayout) view;
        row.removeAllViews();
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh();
            }
        };
        int[] max = {endYear, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            wheels[i] = new NumberPicker(row.getContext());
            wheels[i].setMinValue(i < 3 ? 1 : 0);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setOnValueChangedListener(refresh);
            if (type[i]) row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        range(wheels[0], startDate != null ? startDate.get(Calendar.YEAR) : startYear,
                endDate != null ? endDate.get(Calendar.YEAR) : endYear);
        int[] values = {year, month + 1, day, hour, minute, second};
        for (int i = 0; i < 6; i++) {
            wheels[i].setValue(values[i]);
            refresh();
        }
    }

    public String getTime() {
        return wheels[0].getValue() + "-" + wheels[1].getValue() + "-" + wheels[2].getValue() + " "
                + wheels[3].getValue() + ":" + wheels[4].getValue() + ":" + wheels[5].getValue();
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < 6; i++) {
            // A null label adds nothing here, whereas the library falls back to its own default
            // unit strings.
            final String label = labels[i] == null ? "" : labels[i];
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
        }
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(cyclic);
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(WheelView.DividerType type) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setTextColorOut(int color) {
    }

    public void setTextColorCenter(int color) {
    }

    public void isCenterLabel(Boolean centerLabel) {
    }

    private void refresh() {
        int year = wheels[0].getValue();
        boolean firstYear = startDate != null && year == startDate.get(Calendar.YEAR);
        boolean lastYear = endDate != null && year == endDate.get(Calendar.YEAR);
        range(wheels[1], firstYear ? startDate.get(Calendar.MONTH) + 1 : 1, lastYear ? endDate.get(Calendar.MONTH) + 1 : 12);
        int month = wheels[1].getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        range(wheels[2], firstYear && month == startDate.get(Calendar.MONTH) + 1 ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                lastYear && month == endDate.get(Calendar.MONTH) + 1 ? endDate.get(Calendar.DAY_OF_MONTH)
                        : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static void range(NumberPicker wheel, int min, int max) {
        int value = wheel.getValue();
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }
}
