/*
 * Classifies failed network calls: it turns OkHttp responses into an error flag or an HTTP code,
 * and turns exception messages into internal integer codes by matching known error names. Both
 * response helpers first check isRateLimited, so a 429 is never reported as an ordinary HTTP
 * error.
 */
package app.neterror

import okhttp3.Response

private val ERROR_CODES: List<String> = listOf(
    "ERR_NAME_NOT_RESOLVED",
    "ERR_TIMED_OUT",
    "ERR_CONNECTION_CLOSED",
    "ERR_CONNECTION_TIMED_OUT",
    "ERR_CONNECTION_REFUSED",
    "ERR_CONNECTION_RESET",
    "ERR_ADDRESS_UNREACHABLE",
    "ERR_QUIC_PROTOCOL_ERROR",
    "ERR_SSL_VERSION_OR_CIPHER_MISMATCH",
    "ERR_CERT_COMMON_NAME_INVALID"
)

/**
 * Any 4xx or 5xx status except 429 counts. For example, 503 gives true and 429 gives false.
 */
fun Response.isOtherHttpError(): Boolean {
    if(!isRateLimited()) {
        val code = this.code
        if (code in 400..599) {
            return true
        }
    }

    return false
}

// Maps the first known error name found in the message to an internal code, or -1
fun Exception.mapErrorCode(): Int {
    // Names are tried in list order and the first one contained in the message wins. A null
    // message matches nothing, so the result is -1.
    val error = ERROR_CODES.firstOrNull { code ->
        message?.contains(code) ?: false
    }?: return -1
    when(error) {
        "ERR_NAME_NOT_RESOLVED" -> {
            return 1005
        }
        "ERR_TIMED_OUT" -> {
            return 1008
        }
        "ERR_CONNECTION_CLOSED" -> {
            return 1046
        }
        "ERR_CONNECTION_TIMED_OUT" -> {
            return 1013
        }
        "ERR_CONNECTION_REFUSED" -> {
            return 1047
        }
        "ERR_CONNECTION_RESET" -> {
            return 1048
        }
        "ERR_ADDRESS_UNREACHABLE" -> {
            return 1006
        }
        "ERR_QUIC_PROTOCOL_ERROR" -> {
            return 1007
        }
        "ERR_SSL_VERSION_OR_CIPHER_MISMATCH" -> {
            return 1016
        }
        "ERR_CERT_COMMON_NAME_INVALID" -> {
            return 1009
        }
        else -> {
            return -1
        }
    }
}

fun Response.getHttpErrorCode(): Int {
    if(isRateLimited()) {
        return -1
    }
    // Only 4xx codes (429 is excluded above) and 505 are passed through. For example, 404 gives
    // 404, 500 gives -1 and 505 gives 505.
    return when(this.code) {
        in 400 .. 499 -> this.code
        505 -> this.code
        else -> -1
    }
}

fun Response.isRateLimited() : Boolean {
    return this.code == 429
}
