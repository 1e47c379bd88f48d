package net.calnevio.store.viewcomponent;

import android.content.res.Resources;

/**
 * A page that views and list items are shown in: an activity (ViewComponentActivity) or a
 * fragment (BaseViewFragment, app.list.BaseDialogFragment). Callers test for the concrete kind
 * with instanceof where they need more.
 */
public interface ViewContext {
    Resources getResources();

    /** Second name of the page, given with its events; null when it has none. */
    String getName2();
}
