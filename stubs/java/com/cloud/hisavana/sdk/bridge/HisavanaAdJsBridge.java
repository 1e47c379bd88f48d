/*
 * Stand-in for the Hisavana ad SDK's JavaScript bridge, which H5AdViewLoader installs on a game's
 * WebView under the name "HisavanaAdJsBridge". There is no ad network here: the object offers the
 * page no methods, so page-side ad calls find nothing to call and no ad shows.
 */
package com.cloud.hisavana.sdk.bridge;

public class HisavanaAdJsBridge {
    public HisavanaAdJsBridge() {
    }
}
