/*
 * Pairs one load Path with an attribute map describing the launch, which the registry serializes
 * as the shared part of the upload. The constructor seeds the id, the creation time and the app
 * version, then builds the path with a link back to this session. Each with or set method adds or
 * replaces one attribute under the session monitor and returns this for chaining. getAttributes
 * hands out a copy made under the same lock, so the snapshot used for upload is not changed by
 * later writes.
 */
package net.calnevio.store.runtime.helper.loadingTrack;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.account.UserManagerProxy;
import app.context.AppContext;

import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;

public class TraceSession {
    private final Path path;
    private final Map<String, Object> attributes = new HashMap<>();

    private TraceSession(String sessionId) {
        attributes.put("id", sessionId);
        attributes.put("ctime", System.currentTimeMillis());
        attributes.put("cversion", AppContext.getVersionName());
        // Created last and given this session, so the path can hand it to the registry when it
        // flushes.
        path = new Path(sessionId, this);
    }

    public static TraceSession create(String sessionId) {
        return new TraceSession(sessionId);
    }

    public Path getPath() {
        return path;
    }

    public Map<String, Object> getAttributes() {
        synchronized (this) {
            // A copy, so serialization never iterates the live map.
            return new HashMap<>(attributes);
        }
    }

    public TraceSession withCache(int cache) {
        synchronized (this) {
            attributes.put("cache", cache);
            return this;
        }
    }

    public TraceSession withVarIds(String[] varIds) {
        synchronized (this) {
            // Arrays.toString gives "[a, b]" for a list and "null" for a null array.
            attributes.put("var_id", Arrays.toString(varIds));
            return this;
        }
    }


    public TraceSession withFrom(String from) {
        synchronized (this) {
            attributes.put("from", from);
            return this;
        }
    }

    public TraceSession withFromSite(String fromSite) {
        synchronized (this) {
            attributes.put("from_site", fromSite);
            return this;
        }
    }

    public TraceSession setLaunchResult(int result) {
        synchronized (this) {
            attributes.put("launch_result", result);
            return this;
        }
    }

    public TraceSession setForegroundPuller(String puller) {
        synchronized (this) {
            attributes.put("fg_puller", puller);
            return this;
        }
    }

    public TraceSession setEntrance(String entrance) {
        synchronized (this) {
            attributes.put("entrance", entrance);
            return this;
        }
    }

    public TraceSession withFromType(String fromType) {
        synchronized (this) {
            attributes.put("from_type", fromType);
            return this;
        }
    }

    /**
     * Reads the user from the user-manager service in the main process and from LoginRepository
     * elsewhere. A missing user or an empty id leaves the attribute unset, and any exception is
     * swallowed, so the call never fails.
     */
    public TraceSession withUserId() {
        try {
            UserInfo userInfo;
            if (AppContext.isMainProcess()) {
                userInfo = UserManagerProxy.getInstance().getService().getUserInfo();
            } else {
                userInfo = LoginRepository.getLoggedInUser();
            }

            if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
                return this;
            }

            synchronized (this) {
                attributes.put("user_id", userInfo.userId);
            }
        } catch (Exception ignored) {
        }

        return this;
    }

}
