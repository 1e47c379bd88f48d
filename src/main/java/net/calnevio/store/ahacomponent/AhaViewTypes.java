package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class AhaViewTypes {

    private AhaViewTypes() {
    }

    public static final int LOAD_MORE_FAIL = R.layout.load_more_fail;
    public static final int INIT_LOADING = R.layout.init_loading;
    public static final int LOGIN_REQUIRE = R.layout.login_require;
    public static final int LOAD_ALL_DATA = R.layout.load_all_data;
    public static final int LOADING_MORE = R.layout.loading_more;
    public static final int NO_DATA = R.layout.no_data;
    public static final int INIT_LOAD_FAIL = R.layout.init_load_fail;
    public static final int PLACE_HOLDER = R.layout.place_holder;
}
