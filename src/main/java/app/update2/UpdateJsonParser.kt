/*
 * Turns a JSON string of the given update type into an UpdateEntity; null input is allowed and the
 * result may be null.
 */
package app.update2

import com.cloud.tupdate.bean.UpdateEntity

interface UpdateJsonParser {
    fun parse(json: String?, updateType: String): UpdateEntity?
}
