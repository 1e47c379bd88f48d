/*
 * Exception that carries an integer error code along with its message, and can optionally wrap a
 * cause.
 */
package com.cloud.sdk.commonutil.util

class HSException : Exception {
    companion object {
    }

    var errorCode: Int = -1
    var description: String = ""
        private set

    constructor(errorCode: Int, desc: String) : super(desc) {
        this.errorCode = errorCode
        this.description = desc
    }

    /**
     * This constructor leaves description empty, so the text is reachable only through getMessage.
     */
    constructor(errorCode: Int, message: String?, cause: Throwable?) : super(message) {
        this.errorCode = errorCode
        this.initCause(cause)
    }
}
