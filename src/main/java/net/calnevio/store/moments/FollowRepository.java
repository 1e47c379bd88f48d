package net.calnevio.store.moments;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import net.calnevio.store.moments.bean.FollowChangeEvent;

/** One follow-state stream per user, so every follow button of that user shows the same state. */
public final class FollowRepository {
    private static final Map<String, MutableLiveData<FollowChangeEvent>> FOLLOWS = new HashMap<>();

    private FollowRepository() {
    }

    public static synchronized MutableLiveData<FollowChangeEvent> getFollowLiveData(String userId) {
        MutableLiveData<FollowChangeEvent> data = FOLLOWS.get(userId);
        if (data == null) {
            data = new MutableLiveData<>();
            FOLLOWS.put(userId, data);
        }
        return data;
    }
}
