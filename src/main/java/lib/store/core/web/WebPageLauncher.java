package lib.store.core.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.calnevio.store.viewcomponent.ActivityLauncher;

/**
 * Opens a web page in a custom tab of the browser: a VIEW intent that carries the custom-tabs
 * session extra (no session binder), so a browser that supports tabs shows it over the app.
 */
public final class WebPageLauncher {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public boolean open(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            return ActivityLauncher.startFromContext(context, intent, null);
        }
    }

    private WebPageLauncher() {
    }
}
