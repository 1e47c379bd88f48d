/*
 * Re-exports the eight AhaViewTypes constants under camel-case names, one for each key
 * AhaComponentVHProvider registers; interface fields are implicitly public, static and final.
 */
package com.transsion.aha.viewholder;

import net.calnevio.store.ahacomponent.AhaViewTypes;

public interface AhaComponentVHTypes {
    int loadMoreFailType = AhaViewTypes.LOAD_MORE_FAIL;

    int initLoadingType = AhaViewTypes.INIT_LOADING;

    int loginRequireType = AhaViewTypes.LOGIN_REQUIRE;

    int loadAllDataType = AhaViewTypes.LOAD_ALL_DATA;

    int loadingMoreType = AhaViewTypes.LOADING_MORE;

    int noDataType = AhaViewTypes.NO_DATA;

    int initLoadFailType = AhaViewTypes.INIT_LOAD_FAIL;

    int placeHolderType = AhaViewTypes.PLACE_HOLDER;
}
