/*
 * Single-method callback that receives a View when it is clicked.
 */
package net.calnevio.store.ahacomponent.widget;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View view);
}
