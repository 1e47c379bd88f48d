/*
 * Opens an app's store page and answers feedback-prompt questions from flags and times kept in the
 * default key-value store.
 */
package net.calnevio.store.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import app.storage.KvStores;

public class AppRatingUtils {

    /**
     * open the app market page
     */
    public static void openMarket(Context context, String pkgName) {
        // Tries the market URI inside the Google Play app first; if no activity handles it, the
        // same page opens as an https link in any app that can view it.
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri mUri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, mUri));
        }
    }

    public static boolean shouldAskFeedback() {
        int interval = KvStores.defaultStore().decodeInt("rating_feedback_interval", 7);
        long lastTime = KvStores.defaultStore().decodeLong("key.game.lastFeedbackTime", 0L);
        // Example: interval 7 and last feedback 8 days ago give true; an interval of 0 or no
        // stored time also give true.
        return interval == 0 || lastTime == 0L ||
                (System.currentTimeMillis() - lastTime) > interval * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isFeedbackDisabled() {
        // Returns the negation of the stored flag, so with nothing stored the result is false.
        return !KvStores.defaultStore().decodeBool("rating_feedback_close", true);
    }

    public static boolean isPlayedToday() {
        // The default of -1 for never played falls on a day long past, so the result is false.
        long lastTime = KvStores.defaultStore().decodeLong("key.game.lastPlayGameTime", -1L);
        return DateUtils.isToday(lastTime);
    }

    public static boolean isFeedbackSuccess() {
        return KvStores.defaultStore().decodeBool("key.game.lastFeedbackSuccess", false);
    }
}
