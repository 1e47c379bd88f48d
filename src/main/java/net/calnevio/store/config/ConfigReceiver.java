package net.calnevio.store.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.config.ConfigRequest;
import net.calnevio.store.ahacomponent.config.ConfigSettings;
import net.calnevio.store.ahacomponent.config.ConfigSyncer;

/**
 * Answers config requests from the app's other processes in the process that syncs config: the
 * request names its module, whose syncer runs with no callback and so broadcasts its response to
 * the request's callback action.
 */
public class ConfigReceiver extends BroadcastReceiver {

    /** The action the other processes send their requests on. */
    public static String getCacheKey(Context context) {
        return context.getPackageName() + ".action.CONFIG_QUERY";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConfigRequest request = intent.getParcelableExtra("key_request");
        if (request == null) {
            return;
        }
        final ConfigSettings settings = AppContext.requireParams().getExtra("key_config_settings");
        final Class<? extends ConfigSyncer> syncer = settings.getSyncer(request.module);
        if (syncer == null) {
            return;
        }
        try {
            syncer.newInstance().sync(context, request, null);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }
}
