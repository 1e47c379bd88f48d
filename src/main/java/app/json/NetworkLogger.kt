/*
 * Sends each message, together with the string "Network", through a single ObjectLogUtils instance
 * set up when the object initializes.
 */
package app.json

import com.transsion.core.log.ObjectLogUtils

object NetworkLogger {
    private val logger: ObjectLogUtils = ObjectLogUtils.a_2()
        .p("Network")
        .q(true)
        .n(false)
        .m()

    fun log(info:String){
        logger.o("Network", info)
    }
}
