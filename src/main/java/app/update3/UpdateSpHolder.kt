/*
 * Each read of spStore calls SpStore.getInstance with the name tupdate_sdk.
 */
package app.update3

import com.transsion.core.utils.SpStore

object UpdateSpHolder {
    val spStore: SpStore get() {
        return SpStore.getInstance("tupdate_sdk")
    }
}
