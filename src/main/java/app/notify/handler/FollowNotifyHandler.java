/*
 * Builds a default-importance notification for follow pushes and drops it when the push names a
 * user other than the one logged in. buildConfig checks the userId, resolves the id, then maps
 * targetType to a channel: following goes to channel follow, and anything else, including an
 * absent value, goes to channel 1.
 */
package app.notify.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;
import pushnotify.PushHelper;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.util.NumberParser;

public class FollowNotifyHandler extends NtfRemoteBaseHandler {

    public FollowNotifyHandler(Context context, Map<String, String> pushParams) {
        super(context, pushParams);
    }

    private String mapTargetType(String type) {
        if ("following".equals(type)) {
            return "follow";
        } else {
            return "1";
        }
    }

    private String mapTargetTag(String type) {
        if ("following".equals(type)) {
            return "follow";
        } else {
            return "aha";
        }
    }


    /**
     * 解析通知ID
     */
    private int resolveNotifyId(Map<String, String> pushParams) {
        // Prefers notifyId, then messageId, then 5, and treats a 0 from NumberParser as absent.
        // With notifyId missing and messageId "42" the result is 42; with both missing or "0" it
        // is 5.
        String msgId = pushParams.get("messageId");
        int sourceNtfId = NumberParser.parseInt(pushParams.get("notifyId"), 0);
        if (sourceNtfId == 0) {
            sourceNtfId = NumberParser.parseInt(msgId, 0);
            if (sourceNtfId == 0) {
                sourceNtfId = 5;
            }
        }
        return sourceNtfId;
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> pushParams) {
        // 判断是否是自己的userId
        String userId = pushParams.get("userId");
        // Returns null, meaning no notification, when userId is set, is not "0" and differs from
        // LoginRepository.getUserId(). A missing, empty or "0" userId passes. The check runs
        // before parseMessage, so a dropped push is never parsed.
        if (userId != null
                && !TextUtils.isEmpty(userId)
                && !userId.equals("0")
                && !userId.equals(LoginRepository.getUserId())) {
            return null;
        }

        int notifyId = resolveNotifyId(pushParams);

        // 设置uri
        String uriStr = pushParams.get("uri");
        Uri uri = PushHelper.withBackTarget(uriStr);

        // 设置channelId
        String targetType = pushParams.get("targetType");

        NotificationParams.Builder notificationBuilder = parseMessage(pushParams);
        notificationBuilder.setNotifyId(notifyId)
                .setStatisticsGroup(uriStr)
                .setUri(uri)
                .setChannelId(mapTargetType(targetType))
                .setChannelName(mapTargetTag(targetType))
                .setImportance(NotificationManagerCompat.IMPORTANCE_DEFAULT);

        return notificationBuilder.build();
    }

    @Override
    public String getServiceName() {
        return "ActiveNotify";
    }
}
