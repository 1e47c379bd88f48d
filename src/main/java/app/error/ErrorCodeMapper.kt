/*
 * Refines the generic failure code 480 into a specific code based on the exception behind it. One
 * method reads java.io exception types and the other reads the error codes of Cronet's
 * NetworkException. Any other incoming code passes through unchanged, and 480 itself comes back
 * when nothing more specific applies. The two tables give the same result for shared cases, such
 * as 1005 for an unresolved host and 1008 for a timeout, and both use 1050 for cancellation. The
 * object holds no state.
 */
package app.error

import android.os.ParcelFileDescriptor
import android.util.Base64DataException
import android.util.MalformedJsonException
import java.io.CharConversionException
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectStreamException
import java.io.SyncFailedException
import java.io.UTFDataFormatException
import java.io.UnsupportedEncodingException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.AsynchronousCloseException
import java.nio.channels.FileLockInterruptionException
import java.nio.charset.MalformedInputException
import java.nio.charset.UnmappableCharacterException
import java.util.InvalidPropertiesFormatException
import java.util.jar.JarException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlin.io.FileSystemException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException
import org.apache.http.conn.ConnectTimeoutException
import org.chromium.net.NetworkException

object ErrorCodeMapper {
    // Only the generic code 480 is refined into a specific code; any other code is returned as is
    fun mapIOExceptionCode(code: Int, e: IOException?): Int {
        // Type checks run top to bottom and stop at the first match, so an entry for a subclass
        // must sit above its supertype's entry or it never fires. A null e fails every check and
        // has no message, so 480 stays 480.
        return when (code) {
            // Example: 480 with a SocketTimeoutException gives 1008, and 480 with a plain
            // IOException whose message equals exactly "Canceled" gives 1050. 404 with any
            // exception gives 404.
            480 ->
                when (e) {
                    is SocketTimeoutException -> 1008
                    is UnknownHostException -> 1005
                    is NoRouteToHostException -> 1006
                    is ProtocolException -> 1007
                    is SSLHandshakeException -> 1009
                    is ConnectException -> 1011
                    is BindException -> 1045
                    is PortUnreachableException -> 1012
                    is ConnectTimeoutException -> 1013
                    is SSLKeyException -> 1014
                    is SSLPeerUnverifiedException -> 1015
                    is SSLProtocolException -> 1016
                    is FileSystemException -> 1017
                    is ObjectStreamException -> 1018
                    is AsynchronousCloseException -> 1019
                    is MalformedInputException -> 1043
                    is UnmappableCharacterException -> 1044
                    is JarException -> 1022
                    is CharConversionException -> 1023
                    is Base64DataException -> 1024
                    is ConnectionShutdownException -> 1025
                    is EOFException -> 1027
                    is ParcelFileDescriptor.FileDescriptorDetachedException -> 1028
                    is FileLockInterruptionException -> 1029
                    is FileNotFoundException -> 1030
                    is HttpRetryException -> 1031
                    is InvalidPropertiesFormatException -> 1033
                    is MalformedJsonException -> 1034
                    is MalformedURLException -> 1035
                    is StreamResetException -> 1037
                    is SyncFailedException -> 1038
                    is UTFDataFormatException -> 1039
                    is UnknownServiceException -> 1040
                    is UnsupportedEncodingException -> 1042
                    else ->
                            if (e?.message == "Canceled") 1050
                            else 480
                }
            else -> code
        }
    }

    /**
     * Same contract as mapIOExceptionCode, but keyed on errorCode instead of the exception's type,
     * with cancellation taken from isCanceled instead of the message.
     */
    fun mapNetworkExceptionCode(code: Int, e: NetworkException?, isCanceled: Boolean): Int {
        return when (code) {
            // A null e yields a null errorCode, which matches no constant, so the result is 1050
            // if isCanceled is set and 480 otherwise.
            480 ->
                when (e?.errorCode) {
                    NetworkException.ERROR_HOSTNAME_NOT_RESOLVED -> 1005
                    NetworkException.ERROR_INTERNET_DISCONNECTED -> 1020
                    // isCanceled is consulted only when no constant matches, so a timed-out
                    // request that was also cancelled reports 1008, not 1050.
                    NetworkException.ERROR_TIMED_OUT -> 1008
                    NetworkException.ERROR_CONNECTION_TIMED_OUT -> 1013
                    NetworkException.ERROR_NETWORK_CHANGED -> 1049
                    NetworkException.ERROR_CONNECTION_CLOSED -> 1046
                    NetworkException.ERROR_CONNECTION_REFUSED -> 1047
                    NetworkException.ERROR_CONNECTION_RESET -> 1048
                    NetworkException.ERROR_ADDRESS_UNREACHABLE -> 1006
                    NetworkException.ERROR_QUIC_PROTOCOL_FAILED -> 1007
                    else -> if (isCanceled) 1050 else code
                }
            else -> code
        }
    }
}
