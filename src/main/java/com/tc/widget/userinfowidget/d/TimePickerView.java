/*
 * A date-time picker built on the picker library's BasePickerView and WheelTime. TimePickerBuilder
 * collects options, and build passes it to the constructor. The constructor copies every option
 * and immediately runs initPicker, which inflates either the default top-bar layout or a
 * caller-supplied layout handed to a CustomListener. initPicker then creates the WheelTime inside
 * R.id.timepicker, applies the year and date ranges, sets the starting wheel position and styles
 * the wheels. submitSelection parses the wheels' text with WheelTime.dateFormat and reports the
 * Date to OnTimeSelectListener; the default buttons reach it through onClick, a custom layout
 * through its own handlers.
 */
package com.tc.widget.userinfowidget.d;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.newpickerviews.lib.WheelView;
import com.bigkoo.newpickerviews.listener.CustomListener;
import com.bigkoo.newpickerviews.view.BasePickerView;
import com.bigkoo.newpickerviews.view.WheelTime;
import com.tc.widget.userinfowidget.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {
    private int textGravity = Gravity.CENTER;
    private float lineSpacing=1.6f;
    /**
     * Created in initPicker; submitSelection reads the chosen value from it.
     */
    WheelTime wheelTime;
    private Button submitButton;
    private Button cancelButton;
    private TextView titleView;
    private OnTimeSelectListener onTimeSelectListener;
    private int layoutResId;
    private CustomListener customLayoutListener;
    private String submitText;
    private String cancelText;
    private int textSize;
    private String titleText;
    private int submitColor;
    private int cancelColor;
    private int titleColor;
    private int backgroundColor;
    private int topBarColor;
    private int submitTextSize;
    private int titleTextSize;
    private int startYear;
    private int endYear;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar selectedDate;
    /**
     * One flag per wheel column, passed unchanged to WheelTime.
     */
    private boolean[] enabledColumns;
    private boolean cyclic;
    private boolean drawLabel;
    private boolean cancelable;
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;
    private String hourLabel;
    private String minuteLabel;
    private String secondLabel;

    /**
     * Only read by isDialog. The builder has no setter for it, so it stays false.
     */
    private boolean centerLabel;
    private int xOffset;
    private int yOffset;

    private int dividerColor;
    /**
     * Passed to the base initViews before anything is inflated.
     */
    private int itemsVisible;
    private WheelView.DividerType dividerType;



    /**
     * Every option must be copied before initPicker runs, because initPicker reads these fields
     * rather than the builder.
     */
    public TimePickerView(TimePickerBuilder timePickerBuilder) {
        super(timePickerBuilder.context);
        this.onTimeSelectListener = timePickerBuilder.listener;
        this.textGravity=timePickerBuilder.textGravity;
        this.enabledColumns = timePickerBuilder.enabledColumns;
        this.submitText = timePickerBuilder.submitText;
        this.cancelText = timePickerBuilder.cancelText;
        this.titleText = timePickerBuilder.titleText;
        this.submitColor = timePickerBuilder.submitColor;
        this.cancelColor = timePickerBuilder.cancelColor;
        this.titleColor = timePickerBuilder.titleColor;
        this.backgroundColor = timePickerBuilder.backgroundColor;
        this.topBarColor = timePickerBuilder.topBarColor;
        this.submitTextSize = timePickerBuilder.submitTextSize;
        this.titleTextSize = timePickerBuilder.titleTextSize;
        this.textSize=timePickerBuilder.textSize;
        this.startYear = timePickerBuilder.startYear;
        this.endYear = timePickerBuilder.endYear;
        this.startDate = timePickerBuilder.startDate;
        this.endDate = timePickerBuilder.endDate;
        this.selectedDate = timePickerBuilder.selectedDate;
        this.cyclic = timePickerBuilder.cyclic;
        this.drawLabel = timePickerBuilder.drawLabel;
        this.cancelable = timePickerBuilder.cancelable;
        this.yearLabel = timePickerBuilder.yearLabel;
        this.monthLabel = timePickerBuilder.monthLabel;
        this.dayLabel = timePickerBuilder.dayLabel;
        this.hourLabel = timePickerBuilder.hourLabel;
        this.minuteLabel = timePickerBuilder.minuteLabel;
        this.secondLabel = timePickerBuilder.secondLabel;
        this.yOffset = timePickerBuilder.yOffset;
        this.xOffset = timePickerBuilder.xOffset;
        this.dividerColor = timePickerBuilder.dividerColor;
        this.customLayoutListener = timePickerBuilder.customLayoutListener;
        this.layoutResId = timePickerBuilder.layoutResId;
        this.lineSpacing = timePickerBuilder.lineSpacing;
        this.centerLabel = timePickerBuilder.centerLabel;
        this.dividerType = timePickerBuilder.dividerType;
        this.itemsVisible = timePickerBuilder.itemsVisible;

        this.decorView = timePickerBuilder.decorView;
        initPicker(timePickerBuilder.context);
    }

    /**
     * The base set-up calls run first because the layouts below are inflated into
     * contentContainer, which comes from the base class.
     */
    private void initPicker(Context context) {
        setDialogOutSideCancelable(cancelable);
        initViews(itemsVisible);
        init();
        initEvents();
        // Default layout path. The "submit" and "cancel" tags are what onClick checks. In the
        // custom path the CustomListener must wire its own buttons.
        if (customLayoutListener == null) {
            LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
            titleView = (TextView) findViewById(R.id.tvTitle);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // An empty or null text falls back to the string resources.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources()
                    .getString(R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources()
                    .getString(R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            // A colour of 0 counts as unset and selects the base class default, so 0 itself can
            // never be applied.
            submitButton.setTextColor(submitColor==0?pickerview_timebtn_nor:submitColor);
            cancelButton.setTextColor(cancelColor==0?pickerview_timebtn_nor:cancelColor);
            titleView.setTextColor(titleColor==0?pickerview_topbar_title:titleColor);
            // Both buttons use submitTextSize; cancel has no size of its own.
            submitButton.setTextSize(submitTextSize);
            cancelButton.setTextSize(submitTextSize);
            titleView.setTextSize(titleTextSize);
            ((RelativeLayout) findViewById(R.id.rv_topbar)).setBackgroundColor(topBarColor==0?pickerview_bg_topbar:topBarColor);
        } else {
            customLayoutListener.customLayout(LayoutInflater.from(context).inflate(layoutResId,contentContainer));
        }

        // Both layout paths must contain a LinearLayout with id timepicker. A missing view or a
        // different type fails here.
        LinearLayout timepicker = (LinearLayout) findViewById(R.id.timepicker);

        timepicker.setBackgroundColor(backgroundColor==0?bgColor_default:backgroundColor);
        wheelTime = new WheelTime(timepicker, enabledColumns,textGravity, textSize);
        // The year range applies only when both years are nonzero and in order. Otherwise
        // WheelTime keeps its own range.
        if (startYear != 0 && endYear != 0 && startYear <= endYear) {
            setYearRange();
        }

        // If both dates are set but start is after end, the whole range is ignored and
        // selectedDate is left as given. A single bound is applied on its own.
        if (startDate != null && endDate != null) {
            if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
                setDateRange();
            }
        }else if (startDate != null && endDate == null) {
            setDateRange();
        } else if (startDate == null && endDate != null) {
            setDateRange();
        }

        // This runs after setDateRange because setDateRange may replace selectedDate.
        setCurrentDate();
        wheelTime.setLabels(yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel);
        setOutSideCancelable(cancelable);
        wheelTime.setCyclic(cyclic);
        wheelTime.setDividerColor(dividerColor);
        wheelTime.setDividerType(dividerType);
        wheelTime.setLineSpacingMultiplier(lineSpacing);
        wheelTime.setTextColorOut(Color.GRAY);
        wheelTime.setTextColorCenter(Color.BLACK);
        // drawLabel, not centerLabel, controls whether WheelTime centres its labels.
        wheelTime.isCenterLabel(Boolean.valueOf(drawLabel));
    }

    private void setYearRange() {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }

    /**
     * If both bounds are set, a null or out-of-range selection moves to startDate. Example: when
     * selectedDate equals endDate, it is neither before start nor after end, so it is kept. With a
     * single bound, the selection always becomes that bound.
     */
    private void setDateRange() {
        wheelTime.setRangDate(startDate, endDate);
        if (startDate != null && endDate != null) {

            if (selectedDate == null ||
                    selectedDate.getTimeInMillis() < startDate.getTimeInMillis() ||
                    selectedDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                // The startDate Calendar object itself is assigned, so both fields refer to the
                // same instance.
                selectedDate = startDate;
            }
        } else if (startDate != null) {
            selectedDate = startDate;
        } else if (endDate != null) {
            selectedDate = endDate;
        }
    }

    /**
     * With no selection the wheels start at the current moment. Months stay 0-based as Calendar
     * returns them.
     */
    private void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year,month,day,hours,minute,second;
        int currentYear ;
        int currentMonth ;
        int currentDay ;
        int currentHours ;
        int currentMinute ;
        int currentSecond ;
        if (selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year=calendar.get(Calendar.YEAR);
            month=calendar.get(Calendar.MONTH);
            day=calendar.get(Calendar.DAY_OF_MONTH);
            hours=calendar.get(Calendar.HOUR_OF_DAY);
            minute=calendar.get(Calendar.MINUTE);
            second=calendar.get(Calendar.SECOND);
            currentYear=
                    year;
            currentMonth =
                    month;
            currentDay = day;
            currentHours = hours;
            currentMinute = minute;
            currentSecond = second;
        } else {
            year=selectedDate.get(Calendar.YEAR);
            month=selectedDate.get(Calendar.MONTH);
            day=selectedDate.get(Calendar.DAY_OF_MONTH);
            hours=selectedDate.get(Calendar.HOUR_OF_DAY);
            minute=selectedDate.get(Calendar.MINUTE);
            second=selectedDate.get(Calendar.SECOND);
            currentYear = year;
            currentMonth =
                    month;
            currentDay = day;
            currentHours = hours;
            currentMinute = minute;
            currentSecond = second;
        }
        wheelTime.setPicker(currentYear,
                currentMonth,
                currentDay,
                currentHours,
                currentMinute,
                currentSecond);
    }


    @Override
    public void onClick(View v) {
        // Every view using this listener needs a String tag; a null tag throws here. Only "submit"
        // reports a selection, and every tag then reaches dismiss().
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            submitSelection();
        }
        dismiss();
    }

    /**
     * With no listener nothing happens. If the wheel text fails to parse, the stack trace is
     * printed and the listener is not called. clickView comes from the base class.
     */
    public void submitSelection() {
        if (onTimeSelectListener != null) {
            try {
                Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                onTimeSelectListener.onTimeSelect(date, clickView);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Shows the picker as a dialog when the builder's centerLabel is set; it is false unless set.
     */
    @Override
    public boolean isDialog() {
        return centerLabel;
    }

    /**
     * Receives the parsed Date and the base class's clickView.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }


    /**
     * Builder defaults are six enabled columns, text sizes 17, 18 and 18, and cancelable true.
     * Fields without a setter here keep their initial values; the colours stay 0 and so fall back
     * to defaults in initPicker.
     */
    public static class TimePickerBuilder {
        /**
         * Only used when setLayoutRes is called, which also sets customLayoutListener.
         */
        private int layoutResId = R.layout.pickerview_time;
        private boolean cyclic = false;
        private boolean cancelable = true;
        private boolean drawLabel = true;
        private float lineSpacing = 1.6f;
        private int itemsVisible = 0;
        private WheelView.DividerType dividerType;
        private boolean centerLabel;
        private int xOffset;
        private int yOffset;
        private int dividerColor;

        private CustomListener customLayoutListener;
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private int titleColor;
        private int backgroundColor;
        private int topBarColor;
        private int submitTextSize = 17;
        private int titleTextSize = 18;
        private int textSize = 18;
        private String titleText;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar selectedDate;
        private String yearLabel;
        private String monthLabel;
        private String dayLabel;
        private String hourLabel;
        private String minuteLabel;
        private String secondLabel;
        private Context context;
        private OnTimeSelectListener listener;
        /**
         * Public and set directly; the constructor copies it into the view.
         */
        public ViewGroup decorView;
        private int textGravity = Gravity.CENTER;
        private int startYear;
        private int endYear;
        private boolean[] enabledColumns = {true, true, true, true, true, true};

        public TimePickerBuilder setEnabledColumns(boolean[] enabledColumns) {
            this.enabledColumns = enabledColumns;
            return this;
        }

        public TimePickerBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }


        /**
         * The reference is stored as given; the date-range logic may later replace it with
         * startDate or endDate.
         */
        public TimePickerBuilder setSelectedDate(Calendar date) {
            this.selectedDate = date;
            return this;
        }


        public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
            this.layoutResId = res;
            this.customLayoutListener = customListener;
            return this;
        }

        /**
         * Either bound may be null. See setDateRange for how one bound alone is handled.
         */
        public TimePickerBuilder setDateRange(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TimePickerBuilder setItemsVisible(int visibleItems) {
            this.itemsVisible = visibleItems;
            return this;
        }


        /**
         * Applied both to the dialog's outside-touch setting and to the general outside-cancel
         * setting.
         */
        public TimePickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * set label for the type
         */
        public TimePickerBuilder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
            this.yearLabel = year;
            this.monthLabel = month;
            this.dayLabel = day;
            this.hourLabel = hours;
            this.minuteLabel = minutes;
            this.secondLabel = seconds;
            return this;
        }


        /**
         * The context is used to inflate every view. A null listener makes submitSelection do
         * nothing.
         */
        public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }


        /**
         * All views are inflated and configured here, not when the picker is shown.
         */
        public TimePickerView build() {
            return new TimePickerView(this);
        }

    }
}
