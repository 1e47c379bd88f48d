/*
 * Shows the popup_last_phone layout in a PopupWindow of the given width and height that does not
 * take focus and is marked outside-touchable.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import net.calnevio.store.R;

public class LastPhonePopup extends PopupWindow {

    public LastPhonePopup(Context context, int width, int height) {
        super(width, height);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_last_phone, null);
        setContentView(contentView);
        // Without focus, the window underneath keeps receiving key input while the popup is open.
        setFocusable(false);
        setOutsideTouchable(true);
    }
}
