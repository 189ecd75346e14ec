/*
 * Stand-in for the picker library's OptionsPickerView (not served), on the time picker library's
 * BasePickerView stand-in (both are copies of one library): the app's layout (setLayoutRes) with
 * two linked NumberPicker wheels below it, the second listing the options of the first's pick.
 * returnData() gives the picked indices to the app's OnOptionsSelectListener (the third is 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.newpickerviews.view.BasePickerView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Collections;
import java.util.List;

/**
 * Builds the picker from its Builder: the app's layout is inflated into the content and handed to
 * the CustomListener, then the two wheels are added side by side at equal width. setPicker keeps
 * the second-level lists and fills both wheels. Each change on the first wheel refills the second
 * wheel from the list at the first wheel's index, keeping the old pick when it still fits.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker first;
    private final NumberPicker second;
    private final OnOptionsSelectListener listener;
    private final boolean dialog;
    private List<List<T>> options2;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        dialog = builder.dialog;
        initViews(0);
        // setLayoutRes must be called before build, because the CustomListener is used here
        // without a check; the library instead falls back to its own layout when none is set.
        builder.customListener.customLayout(LayoutInflater.from(builder.context).inflate(builder.layoutRes, contentContainer));
        LinearLayout row = new LinearLayout(builder.context);
        row.setBackgroundColor(bgColor_default);
        first = new NumberPicker(builder.context);
        second = new NumberPicker(builder.context);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
        row.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentContainer.addView(row);
        setOutSideCancelable(true);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options2 = options2Items;
        fill(first, options1Items);
        fillSecond();
    }

    public void returnData() {
        if (listener != null) listener.onOptionsSelect(first.getValue(), second.getValue(), 0, clickView);
    }

    @Override
    public boolean isDialog() {
        return dialog;
    }

    private void fillSecond() {
        fill(second, options2 == null || options2.isEmpty() ? Collections.<T>emptyList() : options2.get(first.getValue()));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        int value = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(value, names.length - 1));
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            dialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
