/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime, which no registry here
 * serves), named by com/cloud/tmc/vuid/ui/activity/ActionActivity.kt.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
