package app.feed.registry;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class CommonViewTypes {

    private CommonViewTypes() {
    }

    public static final int placeholderViewType = R.layout.placeholder_view_type;
    public static final int noDataViewType = R.layout.no_data_view_type;
    public static final int initLoadingViewType = R.layout.init_loading_view_type;
}
