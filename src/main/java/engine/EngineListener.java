package engine;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import app.bridge2.BridgeClient2;
import callback.BridgeCallback;
import callback.BridgeContext;
import callback.JsExtra;
import net.calnevio.store.bridgecore.BridgeResult;
import net.calnevio.store.bridgecore.utils.FailNotFoundMethod;

/**
 * Runs the page's calls on one BridgeClient2: finds the method by the uri's path, fills its
 * arguments from the JSON arguments (annotated parameters by key, one plain parameter from the
 * whole object; BridgeContext, BridgeCallback and JsExtra parameters from the call), runs it on the
 * method's scheduler and sends the return value (or the callback's results) back to the page.
 */
public class EngineListener {
    private final BridgeClient2 client;

    public EngineListener(BridgeClient2 client) {
        this.client = client;
    }

    /** @return false when this client has no method for the uri */
    public boolean dispatch(String uriText, String args, String callbackId) {
        final Uri uri = Uri.parse(uriText == null ? "" : uriText);
        final MethodTarget target;
        try {
            target = client.lookupMethod(uri);
        } catch (FailNotFoundMethod e) {
            return false;
        } catch (Exception e) {
            fail(callbackId, -1, String.valueOf(e.getMessage()));
            return true;
        }
        final MethodInfo info = target.getMethodInfo();
        Runnable call = () -> invoke(target, info, uriText, args, callbackId);
        switch (info.getScheduler()) {
            case 1:
                client.getMainHandler().post(call);
                break;
            case 2:
                client.getExecutorService().execute(call);
                break;
            default:
                call.run();
                break;
        }
        return true;
    }

    private void invoke(MethodTarget target, MethodInfo info, String uri, String args, String callbackId) {
        BridgeCallback callback = (result, keepCallback) -> send(callbackId, result, keepCallback);
        try {
            Class<?>[] types = info.getParameterTypes();
            Type[] generic = info.getMethod().getGenericParameterTypes();
            SparseArray<String> keys = info.getArgsKeyMap();
            JsonObject json = null;
            if (args != null && !args.isEmpty()) {
                JsonElement parsed = JsonParser.parseString(args);
                json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> type = types[i];
                if (BridgeContext.class.isAssignableFrom(type)) {
                    values[i] = client.getInvoker();
                } else if (BridgeCallback.class.isAssignableFrom(type)) {
                    values[i] = callback;
                } else if (JsExtra.class.isAssignableFrom(type)) {
                    values[i] = new JsExtra(uri, args, callbackId);
                } else if (keys.get(i) != null) {
                    values[i] = convert(json == null ? null : json.get(keys.get(i)), type, generic[i]);
                } else if (type == String.class) {
                    values[i] = args;
                } else {
                    values[i] = args == null || args.isEmpty() ? null : client.getConverter().fromJson(args, generic[i]);
                }
            }
            Object result = info.getMethod().invoke(target.getTarget(), values);
            if (!info.hasCallBack() && info.getMethod().getReturnType() != void.class) {
                send(callbackId, result, false);
            }
        } catch (InvocationTargetException e) {
            fail(callbackId, -1, String.valueOf(e.getCause()));
        } catch (Exception e) {
            fail(callbackId, -1, String.valueOf(e.getMessage()));
        }
    }

    private Object convert(JsonElement value, Class<?> type, Type generic) {
        if (value == null || value.isJsonNull()) {
            if (type == boolean.class) return false;
            if (type.isPrimitive()) return client.getConverter().fromJson("0", type);
            return null;
        }
        if (type == String.class && value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return client.getConverter().fromJson(value.toString(), generic);
    }

    public void fail(String callbackId, int code, String message) {
        if (client.isDebug()) {
            Log.d(client.getTag(), "bridge call failed: " + message);
        }
        send(callbackId, new BridgeResult.Builder().fail(code, message), false);
    }

    private void send(String callbackId, Object result, boolean keepCallback) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        if (result instanceof BridgeResult.Builder) {
            result = ((BridgeResult.Builder) result).build();
        }
        final String script = "window." + BridgeRegistry.JS_CALLBACK + "&&" + BridgeRegistry.JS_CALLBACK + "("
                + client.getConverter().toJson(callbackId) + "," + client.getConverter().toJson(result) + ","
                + keepCallback + ")";
        final WebView webView = client.getWebView();
        client.getMainHandler().post(() -> webView.evaluateJavascript(script, null));
    }
}
