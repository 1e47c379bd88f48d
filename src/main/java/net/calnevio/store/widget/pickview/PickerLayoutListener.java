package net.calnevio.store.widget.pickview;

import android.view.View;

/**
 * Binds the buttons of the picker's own layout once it is inflated.
 */
public interface PickerLayoutListener {
    void customLayout(View v);
}
