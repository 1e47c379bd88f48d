package com.transsion.game.mydownload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventStructParsable;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * Converts download events and extras to and from JSON for storage. Null or empty input gives
 * null, and a parse failure is swallowed, so callers must handle null rather than an exception.
 */
public class DownloadTypeConverts {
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
            // The list can still be null here after a parse failure. The factory starts a traced
            // builder only when the stored traceId is non-empty; otherwise it starts a plain one.
            Event.Builder builder = EventStructParsable.asEventBuilder(structParsable -> {
                String traceId = structParsable.traceId;
                if (TextUtils.isEmpty(traceId)) {
                    return EventClientProvider.getClient().newEvent();
                }
                return EventClientProvider.getClient().createEventBuilder(traceId);
            }, parsables);
            if (builder != null) {
                event = builder.build();
            }
        }
        return event;
    }

    public MyDownloadExtra fromJsonToExtras(String json) {
        MyDownloadExtra extra = null;
        if (json != null && !json.isEmpty()) {
            try {
                extra = new Gson().fromJson(json, MyDownloadExtra.class);
            } catch (Exception ex) {
                // malformed json leaves the extra null
            }
        }
        return extra;
    }

    public String toJson(MyDownloadExtra extra) {
        if (extra == null) {
            return null;
        }
        return new Gson().toJson(extra);
    }

    public String toJson(Event event) {
        if (event == null) {
            return null;
        }
        // An event is stored as a list of structs, the same shape fromJsonToEvent reads back.
        List<EventStructParsable> list = EventStructParsable.asList(event);
        return new Gson().toJson(list);
    }
}
