/*
 * Serializes download extras and events to JSON strings and parses them back. Null or empty input
 * yields null, and parse failures are swallowed into null. Extras go through a Gson instance with
 * Bundle adapters. Events are flattened to a list of EventStructParsable and use a plain Gson.
 */
package com.transsion.game.mydownload;

import android.text.TextUtils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventStructParsable;
import net.calnevio.store.statistics.EventClientProvider;

public class DownloadTypeConverts {
    /**
     * Element extras are Bundles: stored as a JSON object of their values as strings, read back as
     * string extras.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Bundle.class, (JsonSerializer<Bundle>) (bundle, type, context) -> {
                JsonObject object = new JsonObject();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Each value is stored as its String.valueOf text, so an int 3 becomes "3". A
                    // null value is written as a JSON null property.
                    object.addProperty(key, value == null ? null : String.valueOf(value));
                }
                return object;
            })
            .registerTypeHierarchyAdapter(Bundle.class, (JsonDeserializer<Bundle>) (json, type, context) -> {
                Bundle bundle = new Bundle();
                for (java.util.Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    // Every value comes back through putString, so the int 3 stored as "3" is read
                    // back as the string "3", not an int.
                    bundle.putString(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
                return bundle;
            })
            .create();

    public Event fromJsonToEvent(String json) {
        Event event = null;
        if (json != null && !json.isEmpty()) {
            List<EventStructParsable> parsables = null;
            try {
                Type type = new TypeToken<List<EventStructParsable>>() {
                }.getType();
                parsables = new Gson().fromJson(json, type);
            } catch (Exception ex) {
                // malformed json leaves the list null
            }
            // A struct without a traceId starts a fresh event. One with a traceId gets a builder
            // for that trace id.
            Event.Builder builder = EventStructParsable.asEventBuilder(structParsable -> {
                String traceId = structParsable.traceId;
                if (TextUtils.isEmpty(traceId)) {
                    return EventClientProvider.getClient().newEvent();
                }
                return EventClientProvider.getClient().createEventBuilder(traceId);
            }, parsables);
            // A null builder leaves the result null, as does null or empty input.
            if (builder != null) {
                event = builder.build();
            }
        }
        return event;
    }

    public MyDownloadExtra fromJsonToExtras(String json) {
        MyDownloadExtra extra = null;
        // Null, empty or unparseable JSON all return null.
        if (json != null && !json.isEmpty()) {
            try {
                extra = GSON.fromJson(json, MyDownloadExtra.class);
            } catch (Exception ex) {
                // malformed json leaves the extra null
            }
        }
        return extra;
    }

    public String toJson(MyDownloadExtra extra) {
        // Null extras map to a null string rather than the JSON text "null".
        if (extra == null) {
            return null;
        }
        return GSON.toJson(extra);
    }

    public String toJson(Event event) {
        if (event == null) {
            return null;
        }
        // The event is written as its flattened struct list, which fromJsonToEvent reads back with
        // the same list type.
        List<EventStructParsable> list = EventStructParsable.asList(event);
        return new Gson().toJson(list);
    }
}
