package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ForumTabResponse {

    public List<TabInfo> tab;

    /**
     * Raw tab entry with id and name.
     */
    @Keep
    public static class TabInfo {
        public String tabId;
        public String tabName;
    }
}
