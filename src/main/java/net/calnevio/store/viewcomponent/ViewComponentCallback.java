/*
 * Callbacks a view component implements to detach, restore saved state, bind its view, expose its
 * component and apply window settings.
 */
package net.calnevio.store.viewcomponent;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

public interface ViewComponentCallback {
    void onDetach();

    boolean restoreState(Bundle outSavedState, Bundle outPersistentState);

    void initView(View view);

    Object getComponent();

    void applyWindow(Window window);
}
