package net.calnevio.store.widget.pickview;

import android.view.View;

import java.util.Date;

/**
 * Gets the date the user confirmed; v is the view the picker was shown from.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
