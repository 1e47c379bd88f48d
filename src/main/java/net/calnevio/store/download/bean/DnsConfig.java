/*
 * Gson-mapped DNS override table in which each entry pairs a host with a list of IP strings.
 * jsonToDnsConfig returns null for empty text or for any parse exception instead of throwing.
 */
package net.calnevio.store.download.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class DnsConfig {


    public List<DnsMap> map;

    public static class DnsMap {
        public String host;
        public List<String> ips;
    }

    public static DnsConfig jsonToDnsConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            DnsConfig config = gson.fromJson(content, DnsConfig.class);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

}
