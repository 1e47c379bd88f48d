package app.res;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class RawIds {

    private RawIds() {
    }

    public static final int domain_block_list = R.raw.domain_block_list;
}
