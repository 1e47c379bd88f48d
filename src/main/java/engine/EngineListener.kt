/*
 * Turns one page call into a reflective call on a client method. BridgeRegistry.invoke offers the
 * call to each listener's dispatch, which resolves a MethodTarget and picks a thread. invoke then
 * builds the argument array from the MethodInfo, and send posts the reply script to the WebView.
 * Errors at any stage become a failed BridgeResult with code -1 through fail, which BridgeRegistry
 * also uses when no listener takes the call.
 */
package engine

import android.net.Uri
import android.util.Log
import app.bridge2.BridgeClient2
import callback.BridgeCallback
import callback.BridgeContext
import callback.JsExtra
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.calnevio.store.bridgecore.BridgeResult
import net.calnevio.store.bridgecore.utils.FailNotFoundMethod
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type

/**
 * Runs the page's calls on one BridgeClient2: finds the method by the uri's path, fills its
 * arguments from the JSON arguments (annotated parameters by key, one plain parameter from the
 * whole object; BridgeContext, BridgeCallback and JsExtra parameters from the call), runs it on the
 * method's scheduler (0 = calling thread, 1 = main thread, 2 = the client's executor) and sends the
 * return value (or the callback's results) back to the page.
 */
class EngineListener(private val client: BridgeClient2) {

    /** @return false when this client has no method for the uri */
    fun dispatch(uriText: String?, args: String?, callbackId: String?): Boolean {
        // FailNotFoundMethod means the path is not this client's, so returning false lets the
        // registry try the next listener; any other lookup error is reported to the page and the
        // call counts as handled.
        val target = try {
            client.lookupMethod(Uri.parse(uriText ?: ""))
        } catch (e: FailNotFoundMethod) {
            return false
        } catch (e: Exception) {
            fail(callbackId, -1, e.message.toString())
            return true
        }
        val call = Runnable { invoke(target, uriText, args, callbackId) }
        // Any scheduler other than 1 or 2, 0 included, runs the call synchronously on the thread
        // that called invoke.
        when (target.methodInfo.scheduler) {
            1 -> client.mainHandler.post(call)
            2 -> client.executorService.execute(call)
            else -> call.run()
        }
        return true
    }

    private fun invoke(target: MethodTarget, uri: String?, args: String?, callbackId: String?) {
        val info = target.methodInfo
        // One callback per call, so every result the method passes through it, including repeated
        // ones with keepCallback true, goes to the same callbackId.
        val callback = BridgeCallback { result, keepCallback -> send(callbackId, result, keepCallback) }
        try {
            val types = info.parameterTypes
            val generic = info.method.genericParameterTypes
            val keys = info.argsKeyMap
            // Empty arguments, or JSON that is not an object, give null here, so every keyed
            // parameter gets its default; text that is not JSON throws and is reported through
            // fail.
            val json: JsonObject? = if (args.isNullOrEmpty()) null else JsonParser.parseString(args).let {
                if (it.isJsonObject) it.asJsonObject else null
            }
            val values = arrayOfNulls<Any>(types.size)
            for (i in types.indices) {
                val type = types[i]
                // Context, callback and JsExtra types are matched before keys, so such a parameter
                // never reads the JSON; an unkeyed String gets the raw text, and any other unkeyed
                // parameter is parsed from the whole text.
                values[i] = when {
                    BridgeContext::class.java.isAssignableFrom(type) -> client.getInvoker()
                    BridgeCallback::class.java.isAssignableFrom(type) -> callback
                    JsExtra::class.java.isAssignableFrom(type) -> JsExtra(uri, args, callbackId)
                    keys.get(i) != null -> convert(json?.get(keys.get(i)), type, generic[i])
                    type == String::class.java -> args
                    args.isNullOrEmpty() -> null
                    else -> client.converter.fromJson<Any>(args, generic[i])
                }
            }
            val result = info.method.invoke(target.target, *values)
            // A method that takes a callback answers through it and its return value is dropped; a
            // non-void method otherwise sends its result once, even when it is null.
            if (!info.hasCallBack() && info.method.returnType != Void.TYPE) {
                send(callbackId, result, false)
            }
        } catch (e: InvocationTargetException) {
            // The method's own exception arrives wrapped, so its cause is what gets reported.
            fail(callbackId, -1, e.cause.toString())
        } catch (e: Exception) {
            fail(callbackId, -1, e.message.toString())
        }
    }

    private fun convert(value: JsonElement?, type: Class<*>, generic: Type): Any? {
        // A missing or JSON-null key gives false for a boolean primitive and the converter's
        // reading of "0" for other primitives, since null cannot fill a primitive parameter.
        if (value == null || value.isJsonNull) {
            return when {
                type == Boolean::class.javaPrimitiveType -> false
                type.isPrimitive -> client.converter.fromJson<Any>("0", type)
                else -> null
            }
        }
        // A JSON primitive reaches a String parameter as its text, so 5 becomes "5" and a string
        // loses its quotes, which toString would keep.
        if (type == String::class.java && value.isJsonPrimitive) {
            return value.asString
        }
        // Other values are serialised again and parsed against the generic type, so a List
        // parameter keeps its element type.
        return client.converter.fromJson<Any>(value.toString(), generic)
    }

    fun fail(callbackId: String?, code: Int, message: String) {
        if (client.isDebug()) {
            Log.d(client.getTag(), "bridge call failed: $message")
        }
        send(callbackId, BridgeResult.Builder().fail(code, message), false)
    }

    private fun send(callbackId: String?, result: Any?, keepCallback: Boolean) {
        // Without a callback id the page cannot match a reply, so results and failures are
        // dropped.
        if (callbackId.isNullOrEmpty()) {
            return
        }
        val value = if (result is BridgeResult.Builder) result.build() else result
        val converter = client.converter
        // The script first checks that the callback exists, and the id is JSON-encoded so it
        // arrives quoted.
        val script = "window.${BridgeRegistry.JS_CALLBACK}&&${BridgeRegistry.JS_CALLBACK}(" +
                converter.toJson(callbackId) + "," + converter.toJson(value) + "," + keepCallback + ")"
        val webView = client.webView
        // evaluateJavascript must run on the main thread, so every reply is posted there.
        client.mainHandler.post { webView.evaluateJavascript(script, null) }
    }
}
