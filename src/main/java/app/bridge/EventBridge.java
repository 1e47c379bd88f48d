/*
 * Exposes static bridge methods, bound to paths, that turn event data from web content into
 * analytics events. Proxy events pass through sendWithBundle, which flattens their JSON data into
 * a Bundle and sends it through the reporter singleton. Before that, the caller's container may
 * add values to the Bundle, or, on the page-duration path, take the event into its component's
 * SessionTracker. The two JSON send paths parse the payload into an Event or EventParsable and
 * build it through the shared event client, attached to the caller's container where one exists.
 */
package app.bridge;

import app.event.EventBuilder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import java.util.Iterator;

import net.calnevio.store.ahacomponent.ProxyEventHandler;
import net.calnevio.store.ahacomponent.SessionTracker;
import net.calnevio.store.ahacomponent.bean.ProxyEvent;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventParsable;
import net.calnevio.store.eventcore.EventStructParsable;

import net.calnevio.store.statistics.AthenaReporter;
import net.calnevio.store.statistics.EventClientProvider;

import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ComponentProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.json2.JsonParser;

import annotations.BridgeMethod;

import callback.BridgeContext;

public class EventBridge {
    /**
     * Copies each top-level key by value type: Integer becomes int, Long becomes long, other
     * numbers become double, and Boolean stays boolean. Anything else, nested objects and arrays
     * included, is stored as its toString() text. For {"n":1,"r":2.5,"ok":true} that gives putInt,
     * putDouble and putBoolean. Returns false when the text is not a JSON object.
     */
    private static boolean putJsonIntoBundle(String json, Bundle bundle) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      Iterator<String> it = jsonObject.keys();
      while (it.hasNext()) {
        String key = it.next();
        Object object = jsonObject.get(key);
        if (object instanceof Number) {
          if (object instanceof Integer) {
            bundle.putInt(key, ((Number) object).intValue());
          } else if (object instanceof Long) {
            bundle.putLong(key, ((Number) object).longValue());
          } else {
            bundle.putDouble(key, ((Number) object).doubleValue());
          }
        } else if (object instanceof Boolean) {
          bundle.putBoolean(key, ((Boolean) object).booleanValue());
        } else {
          bundle.putString(key, object.toString());
        }
      }
      return true;
    } catch (JSONException e) {
      return false;
    }
  }

  private static Event.Builder buildEventBuilder(EventParsable parsable) {
    return EventClientProvider.getClient().newEventBuilder();
  }

  /**
   * The data is expanded into separate keys only when expandData is Boolean.TRUE and parsing
   * succeeds. Otherwise, including null expandData or bad JSON, the raw text goes under js_data.
   * Empty eventData adds nothing.
   */
  private static void sendWithBundle(ProxyEvent proxyEvent, Bundle extraBundle) {
    if (!TextUtils.isEmpty(proxyEvent.eventData)) {
      boolean packSuccess =
              proxyEvent.expandData != null
                      && proxyEvent.expandData
                      && putJsonIntoBundle(proxyEvent.eventData, extraBundle);
      if (!packSuccess) {
        extraBundle.putString("js_data", proxyEvent.eventData);
      }
    }
    AthenaReporter.getInstance()
            .createEvent(proxyEvent.eventName, proxyEvent.eventId)
            .setParams(extraBundle, null)
            .send();
  }

  /**
   * The only entry added here is dur, when pickDatas contains 1. The SparseBooleanArray makes
   * repeated keys count once, so {1, 1, 3} adds dur once and 3 adds nothing.
   */
  public static void sendWithDuration(ProxyEvent proxyEvent, long duration) {
    int[] pickDatas = proxyEvent.pickDatas;
    int pickDataLen = pickDatas == null ? 0 : pickDatas.length;
    Bundle bundle = new Bundle();
    if (pickDataLen > 0) {
      SparseBooleanArray pickDataKeys = new SparseBooleanArray();
      for (int key : pickDatas) {
        if (pickDataKeys.indexOfKey(key) < 0) {
          pickDataKeys.put(key, true);
          if (key == 1) {
            bundle.putLong("dur", duration);
          }
        }
      }
    }
    sendWithBundle(proxyEvent, bundle);
  }

  /**
   * Returns null and builds nothing when the event or the context is null; sendAthenaEvent ignores
   * the result.
   */
  private static Event dispatchEvent(BridgeContext context, Event event) {
    if (event == null) {
      return null;
    }
    EventBuilder builder = EventClientProvider.getClient().wrapEvent(event);
    if (context != null) {
      return builder.attachTo(context.getContainer()).buildEvent();
    }
    return null;
  }

  /**
   * Values put by a ProxyEventHandler container go in before the event data is expanded, so data
   * keys with the same name replace them.
   */
  @BridgeMethod(path = "/event/proxySend")
  public static void proxySend(BridgeContext context, ProxyEvent proxyEvent) {
    if (proxyEvent == null
            || proxyEvent.eventId == null
            || TextUtils.isEmpty(proxyEvent.eventName)) {
      return;
    }
    Bundle extraBundle = new Bundle();
    Object object = context == null ? null : context.getContainer();
    if (object instanceof ProxyEventHandler) {
      ProxyEventHandler pageDurationEventHandler = (ProxyEventHandler) object;
      pageDurationEventHandler.onProxyEvent(proxyEvent, extraBundle);
    }
    sendWithBundle(proxyEvent, extraBundle);
  }

  /**
   * Uses the same checks as proxySend but sends nothing. The event is dropped unless the container
   * is a ComponentProvider whose component is a SessionTracker.
   */
  @BridgeMethod(path = "/event/regPageDurTime")
  public static void registerPageDurTime(BridgeContext context,ProxyEvent proxyEvent) {
    if (proxyEvent == null || proxyEvent.eventId == null || TextUtils.isEmpty(proxyEvent.eventName)) {
      return;
    }
    Object object = context.getContainer();
    if (object instanceof ComponentProvider) {
      ComponentHost component = ((ComponentProvider) object).getComponent();
      if (component instanceof SessionTracker) {
        SessionTracker pageDurationTracker = (SessionTracker) component;
        pageDurationTracker.addEvent(proxyEvent);
      }
    }
  }
  @BridgeMethod(path = "/event/send")
  public static void sendAthenaEvent(BridgeContext context,String data) {
    if (TextUtils.isEmpty(data)) {
      return;
    }
    try {
      JsonParser parser = new JsonParser();
      Event event = parser.fromJson(data, Event.class);
      dispatchEvent(context, event);
    } catch (Exception e) {
      Log.e("JsAhaLoginBridge", e.toString());
    }
  }

  /**
   * Unlike dispatchEvent, this path builds the event even without a context and only skips
   * attachment. Errors are logged and swallowed.
   */
  @BridgeMethod(path = "/event/sendNew")
  public static void sendAthenaEventNew(BridgeContext context, String data) {
    if (TextUtils.isEmpty(data)) {
      return;
    }
    try {
      JsonParser parser = new JsonParser();
      EventParsable event = parser.fromJson(data, EventParsable.class);
      if (event == null) {
        return;
      }
      EventBuilder builder =
              (EventBuilder)
                      EventStructParsable.asEventBuilder(
                              input -> buildEventBuilder(input),
                              event);
      if (context != null && context.getContainer() != null) {
        builder.attachTo(context.getContainer());
      }
      // Click is normalised the same way, so "click" becomes "Click"; any other action, null
      // included, passes through unchanged.
      String finalAction = "Show";
      if ("Show".equalsIgnoreCase(event.action)) {
        // any spelling of "Show" is sent as "Show"
      } else if ("Click".equalsIgnoreCase(event.action)) {
        finalAction = "Click";
      } else {
        finalAction = event.action;
      }
      builder.setAction(finalAction).buildEvent();
    } catch (Exception e) {
      Log.e("ESBridge", "send event error ", e);
    }
  }
}
