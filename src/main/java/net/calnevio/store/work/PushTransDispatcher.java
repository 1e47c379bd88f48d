/*
 * Turns raw push message bodies into TransData and routes them by busType. parseData accepts three
 * shapes. A content string carrying busType is parsed as TransData. A content without busType, or
 * a body without content, is wrapped whole as a "push" message. "push" messages become system
 * notifications through PushNotificationPayload. "sunnbird" messages with the
 * internal_notification command become in-app notifications. These are rate-limited by a stored
 * last-shown timestamp that both the check and the onShow callback use.
 */
package net.calnevio.store.work;

import android.text.TextUtils;
import android.util.Log;

import com.transsion.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.game.InternalNotification;
import app.json2.JsonParser;
import app.storage.KvStores;
import net.calnevio.store.bean.TransData;
import net.calnevio.store.runtime.bean.SunnbirdTaskNtfBean;
import net.calnevio.store.runtime.task.SunnbirdTaskManager;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import pushnotify.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTransDispatcher {
    private static final String TAG = "PushTransData";
    /**
     * Created lazily by getInstance and then reused for every message.
     */
    private static PushTransDispatcher instance;

    /**
     * Wraps the whole body as the content of a "push" TransData. Returns null when the body is not
     * a JSON object.
     */
    private TransData buildTransData(String content) {
        TransData data = new TransData();
        data.busType = "push";
        TransData.Data d = new TransData.Data();
        try {
            d.content = new JSONObject(content);
            data.data = d;
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Example: {"content":"{\"busType\":\"sunnbird\",\"data\":{...}}"} takes the TransData path.
     * {"content":"{\"title\":\"x\"}"} and {"title":"x"} are both wrapped whole as "push". On
     * JSONException the result is whatever was assigned before the throw, usually null.
     */
    private TransData parseData(String dataString) {
        TransData transData = null;
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            boolean hasContent = jsonObject.has("content");
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "parseData() -> hasContent:" + hasContent);
            }
            if (hasContent) {
                String content = jsonObject.getString("content");
                JSONObject contentJson = new JSONObject(content);
                boolean isTransCommand = contentJson.has("busType");
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "parseData() -> isTransCommand:" + isTransCommand);
                }
                if (isTransCommand) {
                    JsonParser parser = new JsonParser();
                    transData = parser.fromJson(content, TransData.class);
                    if (contentJson.has("data")) {
                        JSONObject dataJson = contentJson.getJSONObject("data");
                        if (dataJson.has("content")) {
                            // The nested content is copied from the raw JSONObject, replacing
                            // whatever the parser put into that field.
                            transData.data.content = dataJson.getJSONObject("content");
                        }
                    }
                } else {
                    // The whole outer body is wrapped here, not just the inner content.
                    transData = buildTransData(dataString);
                }
            } else {
                transData = buildTransData(dataString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "error parseData() -> JSONException:", e);
            }
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "parseData() -> " + transData);
        }
        return transData;
    }

    /**
     * Bodies that cannot be parsed are dropped without any callback.
     */
    public void onMessageReceive(long id, String body) {
        TransData transData = parseData(body);
        if (transData == null) {
            return;
        }
        dispatch(id, transData.busType, transData.data);
    }

    private void dispatch(long id, String busType, TransData.Data data) {
        // Only "sunnbird" and "push" are acted on; any other busType is ignored.
        switch (busType) {
            case "sunnbird":
                handleSunbird(data);
                break;
            case "push":
                handlePushShow(id, data);
                break;
            default:
                break;
        }
    }

    /**
     * The null check is repeated inside the class lock, so concurrent first calls still create a
     * single instance.
     */
    public static PushTransDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushTransDispatcher.class) {
                if (instance == null) {
                    instance = new PushTransDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The content is serialised back to a string and re-parsed as a payload. The SDK message id is
     * written into messageId as a decimal string, overriding any id in the body. trackShow is
     * called whenever a payload parses, even when toMap returns null because styleNew is empty.
     */
    private void handlePushShow(long id, TransData.Data data) {
        if (data == null || data.content == null) {
            return;
        }
        PushNotificationPayload payload = PushNotificationPayload.parse(data.content.toString());
        if (payload == null) {
            return;
        }
        payload.messageId = id + "";
        new PushMessageReceiver().onMapResult(payload.toMap());
        PushManager.getInstance().trackShow(id, 0);
    }

    /**
     * 60 × 2 × 1000 = 120000 ms, i.e. two minutes between in-app notifications.
     */
    private static final long NOTIFICATION_FREQUENCY = 60 * 2 * 1000;

    /**
     * Acts only on the internal_notification command, whose expirationTime, in epoch milliseconds,
     * is still in the future and whose frequency gate is open. Everything else is dropped.
     */
    public static void handleSunbird(TransData.Data data) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.command)) {
            return;
        }
        if ("internal_notification".equals(data.command)) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "sunnbird() -> expirationTime:" + data.expirationTime
                        + " now:" + System.currentTimeMillis());
            }
            if (data.expirationTime > System.currentTimeMillis()) {
                if (!canShowSunbirdTask()) {
                    return;
                }
                showSunbirdTask(data);
            }
        }
    }

    /**
     * The comparison is strict. Last shown at T, a check at T+120000 fails and one at T+120001
     * passes. With no stored time the default 0 makes the first check pass.
     */
    public static boolean canShowSunbirdTask() {
        long lastTaskNtfTime = KvStores.defaultStore().getLong("key.last.show.sunbird.task.ntf.time", 0);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "canShowSunnbirdTaskFrequency() -> lastTime:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US).format(new Date(lastTaskNtfTime)));
        }
        if (System.currentTimeMillis() - lastTaskNtfTime > NOTIFICATION_FREQUENCY) {
            return true;
        }
        return false;
    }

    /**
     * Builds an 8-second, type-3 notification with show scope 2, limited to the H5WebGameActivity
     * screen, and submits it to SunnbirdTaskManager.
     */
    private static void showSunbirdTask(TransData.Data data) {
        InternalNotification notification = new InternalNotification();
        notification.startTime = 0;
        notification.duration = 8000; //8s
        notification.type = 3;
        InternalNotification.ShowScope showScope = new InternalNotification.ShowScope(2);
        ArrayList<String> games = new ArrayList<>();
        games.add(H5WebGameActivity.class.getSimpleName());
        showScope.targets = games;
        notification.showScope = showScope;

        JsonParser parser = new JsonParser();
        try {
            // Any parse or submit exception is logged, and the notification is not shown.
            notification.content = parser.fromJson(data.content.toString(), SunnbirdTaskNtfBean.class);
            // shouldCancel re-runs the frequency gate, so if another notification was shown after
            // submission this one is cancelled. onShow stores the timestamp that the gate reads.
            SunnbirdTaskManager.getInstance().submit(notification, new SunnbirdTaskManager.TaskListener() {
                @Override
                public boolean shouldCancel(InternalNotification notification) {
                    return !canShowSunbirdTask();
                }

                @Override
                public void onShow(InternalNotification notification) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "onShow() -> ");
                    }
                    KvStores.defaultStore().putLong("key.last.show.sunbird.task.ntf.time", System.currentTimeMillis());
                }

                @Override
                public void onDismiss(InternalNotification notification) {
                }

                @Override
                public void onClick(InternalNotification notification) {
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "showSunbirdTask() -> failed", e);
        }
    }

}
