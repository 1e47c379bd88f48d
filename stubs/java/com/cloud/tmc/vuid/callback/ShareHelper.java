/*
 * Stand-in for the VUID SDK's share helper: offers the link to the apps that share text.
 */
package com.cloud.tmc.vuid.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class ShareHelper {
    public static void shareSchema(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
