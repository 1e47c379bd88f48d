package net.calnevio.store.widget.pickview;

import android.content.Context;

import java.util.Calendar;

/**
 * Collects the settings of a date picker; build() makes the TimePickerView.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    int layoutRes;
    PickerLayoutListener layoutListener;
    boolean[] type = {true, true, true, false, false, false};
    boolean dialog;
    boolean outSideCancelable = true;
    Integer bgColor;
    Integer dividerColor;
    Integer textColorCenter;
    Integer textColorOut;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date selected when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The first and last date the user can pick. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The picker's layout: the wheels go into its view {@code timepicker}; listener binds the rest. */
    public TimePickerBuilder setLayoutRes(int layoutRes, PickerLayoutListener listener) {
        this.layoutRes = layoutRes;
        this.layoutListener = listener;
        return this;
    }

    /** Which wheels show: year, month, day, hours, minutes, seconds (only the date wheels exist here). */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** True shows the picker centred as a dialog, false at the bottom of the screen. */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
