/*
 * Holds the fields of a push notification body. parse builds it from JSON and returns null on
 * empty or unparsable input. toMap turns it into the key/value map that the notification receiver
 * consumes, but only when styleNew is set.
 */
package net.calnevio.store.work;

import android.text.TextUtils;

import app.json2.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationPayload {
    /**
     * Gates toMap: while this is null or empty, no map is produced.
     */
    public String styleNew;
    /**
     * 标题
     */
    public String notificationTitle;
    /**
     * 内容：正文
     */
    public String notificationContent;
    /**
     * 图片
     */
    public String notificationImage;

    public String uri;

    public String abTest;
    public String messageId;
    public String userId;
    public String notifyId;
    public String landing;
    /**
     * 推送条件
     */
    public String conditions;
    /**
     * 跳转类型
     */
    public String skipType;
    public String showStyle;

    /**
     * Any exception from the JSON parser is swallowed, so a caller only has to check for null.
     */
    public static PushNotificationPayload parse(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        JsonParser jsonParser = new JsonParser();
        PushNotificationPayload payload1;
        try {
            payload1 = jsonParser.fromJson(payload, PushNotificationPayload.class);
        } catch (Exception e) {
            return null;
        }
        return payload1;
    }

    /**
     * Keys do not simply mirror the field names: "stylenew" and "ABTest" use their own spelling.
     * Fields that are null are still put, as null values.
     */
    public Map<String, String> toMap() {
        if (TextUtils.isEmpty(styleNew)) {
            return null;
        }
        Map<String, String> vals = new HashMap<>();
        vals.put("stylenew", styleNew);
        vals.put("notificationtitle", notificationTitle);
        vals.put("notificationcontent", notificationContent);
        vals.put("notificationImage", notificationImage);
        vals.put("uri", uri);

        vals.put("ABTest", abTest);
        vals.put("messageId", messageId);
        vals.put("userId", userId);
        vals.put("notifyId", notifyId);
        vals.put("landing", landing);

        vals.put("conditions", conditions);
        vals.put("skipType", skipType);
        vals.put("showStyle", showStyle);
        return vals;
    }
}
