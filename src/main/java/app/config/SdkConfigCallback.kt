/*
 * Callback for one SDK config request.
 */
package app.config

import com.cloud.tupdate.bean.SdkConfigInfo

/** Answer of SdkConfigLoader.requestConfig. */
interface SdkConfigCallback {
    /**
     * The config is null when nothing has been stored.
     */
    fun onSuccess(config: SdkConfigInfo?)
    /**
     * The loader passes -1 and the exception's text.
     */
    fun onFail(errCode: Int, errMsg: String)
}
