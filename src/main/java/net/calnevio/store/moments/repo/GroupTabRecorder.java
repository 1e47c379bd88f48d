/*
 * Keeps a most-recent-first list of visited groups as JSON in the default MMKV store, reading,
 * changing and writing it back on each record call.
 */
package net.calnevio.store.moments.repo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.calnevio.store.moments.bean.GroupTabSource;

/** Keeps the forums (groups) the user opened last, newest first, at most ten, under "forum_recent". */
public final class GroupTabRecorder {
    private static final String KEY = "forum_recent";
    private static final int MAX = 10;

    private GroupTabRecorder() {
    }

    /**
     * Synchronized so two calls in this process cannot overwrite each other's change. Sources
     * without a sourceId are ignored.
     */
    public static synchronized void record(GroupTabSource source) {
        if (source == null || source.sourceId == null) {
            return;
        }
        MMKV store = MMKV.defaultMMKV();
        Gson gson = new Gson();
        List<GroupTabSource> recent = gson.fromJson(store.decodeString(KEY, "[]"), new TypeToken<List<GroupTabSource>>() {
        }.getType());
        if (recent == null) {
            recent = new ArrayList<>();
        }
        // Drops entries with the same sourceId, so reopening a group moves it to the front instead
        // of duplicating it.
        for (Iterator<GroupTabSource> it = recent.iterator(); it.hasNext(); ) {
            if (source.sourceId.equals(it.next().sourceId)) {
                it.remove();
            }
        }
        recent.add(0, source);
        // Example: with ten stored, a new id makes eleven, and the oldest is dropped.
        while (recent.size() > MAX) {
            recent.remove(recent.size() - 1);
        }
        store.encode(KEY, gson.toJson(recent));
    }
}
