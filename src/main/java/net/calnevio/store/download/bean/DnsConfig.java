package net.calnevio.store.download.bean;

import android.text.TextUtils;

import e.b.e.e_2;

import java.util.List;

public class DnsConfig {


    public List<DnsMap> map;

    public static class DnsMap {
        public String host;
        public List<String> ips;
    }

    /**
     * Returns null for empty content or when parsing throws, so callers must check for null.
     */
    public static DnsConfig jsonToDnsConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        e_2 gson = new e_2();
        try {
            DnsConfig config = gson.n(content, DnsConfig.class);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

}
