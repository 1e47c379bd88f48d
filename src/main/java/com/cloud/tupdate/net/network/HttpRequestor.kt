/*
 * Sends update-check HTTP calls through one OkHttpClient held by a lazily made singleton, and
 * reports each outcome as a status code and body text. The set methods fill a header map that
 * every later request copies in, so they need to run before request. Each request gets the common
 * headers, then the caller's non-null headers, then a JSON body built from the params. The answer
 * reaches the StringCallback on an OkHttp worker thread, not the caller's thread.
 */
package com.cloud.tupdate.net.network

import com.transsion.http.impl.StringCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Sends the update checks: the common headers (package, version, language, test flag) plus the
 * caller's, the params as a JSON body (a GET when there are none), and the answer as text.
 */
class HttpRequestor private constructor() {
    private val client = OkHttpClient()
    /**
     * Kept in insertion order; setting a name again replaces its value rather than adding a second
     * header.
     */
    private val commonHeaders = linkedMapOf<String, String>()

    fun setTestEnv(testEnv: Boolean) {
        commonHeaders["X-Test-Env"] = testEnv.toString()
    }

    fun setAcceptLanguage(language: String?) {
        if (language != null) commonHeaders["Accept-Language"] = language
    }

    fun setHeader(packageName: String?, versionName: String?, versionCode: Int) {
        if (packageName != null) commonHeaders["X-PackageName"] = packageName
        if (versionName != null) commonHeaders["X-VersionName"] = versionName
        commonHeaders["X-VersionCode"] = versionCode.toString()
    }

    fun request(url: String, headers: Map<String, String?>?, params: Map<String, String?>?, tag: Any?, callback: StringCallback) {
        // toHttpUrl throws IllegalArgumentException for a malformed URL, so that error reaches the
        // caller directly and the callback never runs.
        val builder = Request.Builder().url(url.toHttpUrl()).tag(tag)
        commonHeaders.forEach { (k, v) -> builder.header(k, v) }
        // header replaces any earlier value, so a caller header with the same name as a common
        // header wins.
        headers?.forEach { (k, v) -> if (v != null) builder.header(k, v) }
        if (params != null) {
            val json = JSONObject()
            // In org.json, put with a null value removes the key, so null params are left out of
            // the body.
            params.forEach { (k, v) -> json.put(k, v) }
            builder.post(json.toString().toRequestBody(JSON))
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // -1 with a null body marks a failure with no HTTP status, such as no connection
                // or a timeout.
                callback.onFailure(-1, null, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the body is read; a non-2xx answer still passes on
                // its code and body.
                response.use {
                    val body = it.body?.string()
                    if (it.isSuccessful) callback.onSuccess(it.code, body) else callback.onFailure(it.code, body, null)
                }
            }
        })
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        @Volatile
        private var instance: HttpRequestor? = null

        @JvmStatic
        fun getInstance(): HttpRequestor? =
            instance ?: synchronized(this) { instance ?: HttpRequestor().also { instance = it } }
    }
}
