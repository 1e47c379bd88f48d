/*
 * Stand-in for TPush's TPushListener, implemented in net/calnevio/store/work/PushInitializer
 * (never called here: no message arrives).
 */
package com.transsion.push;

import com.transsion.push.bean.PushMessage;

public interface TPushListener {
    void onMessageReceive(long messageId, String message, int type);

    void onPushReceive(long messageId, PushMessage pushMessage, int type);

    void onNotificationShow(long messageId, String message);

    void onClickException(long messageId, String message);

    void onSdkInitSuccess(String result, String sdkVersion);
}
