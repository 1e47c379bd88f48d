/*
 * Holds a user agent string and a host set read from the database row that UserAgentDataSync
 * stores. syncFromDb replaces both under the object lock, and containsHost checks a host against
 * the set.
 */
package net.calnevio.store.runtime.repo;

import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.json2.JsonParser;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.runtime.bean.UserAgentResponse;

public class UserAgentCache {
    public static final boolean DEBUG_LOG = Log.isLoggable("UserAgentRepo", Log.DEBUG);
    private final Set<String> hosts = new HashSet<>();
    private String userAgent;

    public String getUserAgent() {
        // Read without the lock; null until a sync finds a row.
        return this.userAgent;
    }

    public boolean containsHost(String host) {
        if (DEBUG_LOG) {
            Log.d("UserAgentRepo", "has ()-> " + host);
        }
        synchronized (this) {
            return this.hosts.contains(host);
        }
    }

    public void syncFromDb() {
        UserAgentResponse data = UserAgentDataSync.queryDataByDb(DaoProvider.getEventDao(), new JsonParser());

        if (DEBUG_LOG) {
            Log.d("UserAgentRepo", "sync ()-> " + data);
        }

        if (data == null) {
            return;
        }

        synchronized (this) {
            this.userAgent = data.ua;
            // The old hosts are cleared even when the new row has no host list, leaving the set
            // empty.
            this.hosts.clear();
            List<String> dataHost = data.host;
            if (dataHost == null) {
                return;
            }
            this.hosts.addAll(dataHost);
        }
    }
}
