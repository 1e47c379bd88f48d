/*
 * Turns the result of FirebaseConfigSyncer.requestConfig into a ConfigResponse and delivers it. It
 * also provides dispatchResponse, which the other providers in this package use for their replies.
 * sync starts that path; the name and cache key come from the package and ConfigReceiver.
 */
package net.calnevio.store.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.config.ConfigRequest;
import net.calnevio.store.ahacomponent.config.ConfigResponse;
import net.calnevio.store.ahacomponent.config.ConfigSyncer;

public class FirebaseConfigProvider implements ConfigSyncer {

  public static void fetchConfig(Context context,
                                 ConfigRequest request, SyncCallback callback) {
    FirebaseConfigSyncer.getInstance().requestConfig((resultCode, result) -> {
      onFirebaseResult(request, callback, resultCode, result);
    });
  }

  private static void onFirebaseResult(ConfigRequest request,
                                       SyncCallback callback, int resultCode, Boolean result) {
    // A null result flag is reported as false, and the module comes from the request.
    dispatchResponse(callback, request,
        new ConfigResponse(result == null ? false : result,
            request.module, resultCode));
  }

  public static void dispatchResponse(SyncCallback callback,
                                      ConfigRequest request, ConfigResponse response) {
    // With a callback the reply is delivered on the current thread. Without one it is broadcast to
    // request.callbackAction under the extra key_response, and setPackage limits the broadcast to
    // this app.
    if (callback != null) {
      callback.onSynced(response);
    } else {
      Application application = AppContext.getApplication();
      Intent intent = new Intent(request.callbackAction);
      intent.setPackage(application.getPackageName());
      intent.putExtra("key_response", response);
      application.sendBroadcast(intent);
    }
  }

  @Override
  public void sync(Context context,
                   ConfigRequest request, SyncCallback callback) {
    fetchConfig(context, request, callback);
  }

  @Override
  public String getName(Context context) {
    return context.getPackageName();
  }

  @Override
  public String getCacheKey(Context context, ConfigRequest request) {
    return ConfigReceiver.getCacheKey(context);
  }

}
