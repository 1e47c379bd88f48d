/*
 * Builds a date dialog from TimePickerBuilder settings. The constructor inflates the layout,
 * limits and sets the DatePicker, hides unwanted wheels, colours them, lets the layout listener
 * bind its buttons and wraps the layout in a Dialog. show remembers the view it opened from;
 * returnData passes the picker's date and that view to the listener.
 */
package net.calnevio.store.widget.pickview;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import net.calnevio.store.R;

/**
 * A date picker in a dialog: the builder's layout with the framework's DatePicker (spinner mode)
 * as its wheels. returnData hands the selected date to the OnTimeSelectListener.
 */
public class TimePickerView {
    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final DatePicker datePicker;
    private View clickView;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        // A null parent drops the root's XML layout params. The layout must hold a DatePicker with
        // id timepicker, or the calls below fail.
        View root = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        datePicker = root.findViewById(R.id.timepicker);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        // The range is set before the date, so updateDate lands inside it; with no date the picker
        // opens on today.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        String[] wheels = {"year", "month", "day"};
        for (int i = 0; i < wheels.length && i < builder.type.length; i++) {
            // Finds the framework's year, month and day spinners by resource name; a name the
            // platform lacks gives no view and is skipped. Only the first three type flags are
            // read.
            View wheel = datePicker.findViewById(Resources.getSystem().getIdentifier(wheels[i], "id", "android"));
            if (wheel != null && !builder.type[i]) {
                wheel.setVisibility(View.GONE);
            }
        }
        styleWheels(datePicker);
        if (builder.bgColor != null) {
            root.setBackgroundColor(builder.bgColor);
        }
        if (builder.layoutListener != null) {
            builder.layoutListener.customLayout(root);
        }
        dialog = new Dialog(builder.context);
        // This must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        // Outside dialog mode the window sits at the bottom at full width; otherwise it keeps the
        // Dialog's centred default.
        if (window != null && !builder.dialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Applies the builder's text and divider colours to the wheels of the date picker. */
    private void styleWheels(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) child;
                // NumberPicker.setTextColor exists only from Android 10, so older platforms keep
                // their own wheel text colour.
                if (builder.textColorOut != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    wheel.setTextColor(builder.textColorOut);
                }
                if (builder.dividerColor != null) {
                    try {
                        // The divider drawable has no public setter, so the private field is
                        // replaced by reflection.
                        Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                        divider.setAccessible(true);
                        divider.set(wheel, new ColorDrawable(builder.dividerColor));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // the framework keeps its own divider where the field can't be reached
                    }
                }
                // Recursing reaches the wheel's own EditText, which shows the centre value.
                // NumberPicker is tested before ViewGroup because it is one.
                styleWheels(wheel);
            } else if (child instanceof EditText && builder.textColorCenter != null) {
                ((EditText) child).setTextColor(builder.textColorCenter);
            } else if (child instanceof ViewGroup) {
                styleWheels((ViewGroup) child);
            }
        }
    }

    /** Shows the picker; v is handed back with the selected date. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    /** Hands the selected date to the listener. */
    public void returnData() {
        if (builder.listener == null) {
            return;
        }
        Calendar selected = Calendar.getInstance();
        // clear() zeroes the time fields, so the date handed back is midnight local time of the
        // picked day.
        selected.clear();
        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        // clickView is null if show was never called.
        builder.listener.onTimeSelect(selected.getTime(), clickView);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
