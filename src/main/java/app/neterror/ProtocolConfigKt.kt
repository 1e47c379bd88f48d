/*
 * Adjusts an OkHttpClient.Builder in place and returns the same builder for chaining. One helper
 * picks the allowed protocols and the other picks the connection specs.
 */
package app.neterror

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion

fun OkHttpClient.Builder.withProtocols(enableHttp2: Boolean): OkHttpClient.Builder {
    if (!enableHttp2) {
        this.protocols(listOf(Protocol.HTTP_1_1))
    } else {
        // HTTP_1_1 stays in the list because OkHttp rejects a protocol list that lacks it.
        this.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
    }

    return this
}

fun OkHttpClient.Builder.withTlsSpecs(useModern: Boolean): OkHttpClient.Builder {
    if(!useModern) {
        // First spec is limited to TLS 1.2
        val specs = mutableListOf<ConnectionSpec>()
        // Starts from the settings of ConnectionSpec.h but pins the TLS version to 1.2.
        // ConnectionSpec.j is added after it unchanged.
        val tls12Spec = ConnectionSpec.Builder(ConnectionSpec.h)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build()
        specs.add(tls12Spec)
        specs.add(ConnectionSpec.j)

        this.connectionSpecs(specs)
    } else {
        this.connectionSpecs(listOf(ConnectionSpec.h, ConnectionSpec.j))
    }

    return this
}
