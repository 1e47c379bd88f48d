/*
 * Models a push message payload that Gson fills by field name, so the JSON keys must match the
 * field names exactly, including case such as "ABTest". jsonToDnsConfig returns null for an empty
 * string and for any parse exception. getData flattens the fields into a string map, but only when
 * stylenew is nonempty.
 */
package net.calnevio.store.service;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PushRemoteMessage {

    public String landing;
    public String skipType;
    public String showStyle;
    public String conditions;
    public String notifyId;
    public String userId;
    public String messageId;
    public String ABTest;
    public String uri;
    public String notificationImage;
    public String stylenew;
    public String notificationtitle;
    public String notificationcontent;

    /**
     * These values equal the map keys written in getData, which uses its own literals, so renaming
     * a key means changing both places.
     */
    public static final String StyleNew = "stylenew";
    public static final String NotificationTitle = "notificationtitle";
    public static final String NotificationContent = "notificationcontent";
    public static final String NotificationImage = "notificationImage";
    public static final String DeepLink = "uri";
    public static final String ABTEST = "ABTest";
    public static final String MessageID = "messageId";
    public static final String UserId = "userId";
    public static final String NotifyId = "notifyId";
    public static final String Landing = "landing";
    public static final String Conditions = "conditions";
    public static final String SkipType = "skipType";
    public static final String ShowStyle = "showStyle";

    /**
     * Catches every exception, so input that does not parse gives null, the same result as empty
     * input.
     */
    public static PushRemoteMessage jsonToDnsConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Gson jsonParser = new Gson();
        try {
            return jsonParser.fromJson(jsonStr, PushRemoteMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty stylenew is treated as no data and gives null. Otherwise all thirteen fields are
     * put in the map, and missing fields appear as null values.
     */
    public Map<String, String> getData() {
        if (TextUtils.isEmpty(this.stylenew)) {
            return null;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("stylenew", this.stylenew);
        hashMap.put("notificationtitle", this.notificationtitle);
        hashMap.put("notificationcontent", this.notificationcontent);
        hashMap.put("notificationImage", this.notificationImage);
        hashMap.put("uri", this.uri);
        hashMap.put("ABTest", this.ABTest);
        hashMap.put("messageId", this.messageId);
        hashMap.put("userId", this.userId);
        hashMap.put("notifyId", this.notifyId);
        hashMap.put("landing", this.landing);
        hashMap.put("conditions", this.conditions);
        hashMap.put("skipType", this.skipType);
        hashMap.put("showStyle", this.showStyle);
        return hashMap;
    }
}
