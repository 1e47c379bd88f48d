/*
 * Sends a language change to each service in this app's manifest whose required permission equals
 * the package name plus "_PERMISSION_LOCALE_CHANGED". dispatchLocaleChanged scans the manifest
 * once and caches the matching service classes with their process names in a static list. For each
 * entry it builds an intent that carries the language. A service in the current process is
 * instantiated and its onBind called directly; any other is bound briefly on a background thread,
 * and the system then runs that service's onBind, which hands the language to LocaleManager.
 */
package net.calnevio.store.ahacomponent.manager;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.thread.ThreadUtils;

import app.context.AppContext;

/**
 * API:
 * Service供其他进程调起，通知语言切换
 */
public class LocaleChangedService extends Service {
    /**
     * Filled on the first call and never refreshed; an empty list is cached too, so a failed
     * manifest lookup is not retried.
     */
    private static List<ServiceEntry> serviceEntries;

    /**
     * BIND_AUTO_CREATE starts the target service if needed so that its onBind runs; the connection
     * unbinds itself as soon as it connects, so the service is held only briefly.
     */
    private static void bindServiceBriefly(final Context context, final Intent intent) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ServiceConnection sc = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        context.unbindService(this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                context.bindService(intent, sc, Context.BIND_AUTO_CREATE);
            }
        });
    }

    private static Intent createLanguageIntent(Context context, Class<?> cls, String language) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("key.string.language", language);
        return intent;
    }

    private static void deliverToService(LocaleChangedService provider, Intent intent) {
        // Runs only the language update on a plain instance; the returned Binder is dropped and no
        // Android service lifecycle takes part.
        provider.onBind(intent);
    }

    private static List<ServiceEntry> loadServiceEntries(Context context) {
        if (serviceEntries != null) {
            return serviceEntries;
        }
        serviceEntries = new ArrayList<>();

        ServiceInfo[] services = null;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        // A service matches only when its declared permission equals this exact string, e.g.
        // package com.example gives com.example_PERMISSION_LOCALE_CHANGED.
        String permission = context.getPackageName() + "_PERMISSION_LOCALE_CHANGED";
        if (services != null) {
            for (ServiceInfo service : services) {
                if (permission.equals(service.permission)) {
                    Class<?> cls = null;
                    try {
                        // A class that cannot be loaded is dropped from the list without any
                        // error.
                        cls = Class.forName(service.name);
                    } catch (ClassNotFoundException ignored) {
                    }
                    if (cls != null) {
                        serviceEntries.add(new ServiceEntry(cls, service.processName));
                    }
                }
            }
        }

        return serviceEntries;
    }

    private static LocaleChangedService instantiateService(Class<?> cls) {
        Object obj = null;
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, or the class is
            // not a LocaleChangedService, null is returned and the caller falls back to binding.
            obj = cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            // ignore
        }
        return obj instanceof LocaleChangedService ? (LocaleChangedService) obj : null;
    }

    /**
     * 把语言切换事件通知给包含的所有Service
     */
    public static void dispatchLocaleChanged(Context context, String newLanguage) {
        // The application context goes to the manifest lookup and to bindService, so neither uses
        // the caller's own context.
        Context appContext = context.getApplicationContext();
        sendLocaleChanged(appContext, loadServiceEntries(appContext), newLanguage);
    }

    private static void sendLocaleChanged(final Context context,
                                          List<ServiceEntry> serviceEntries, String language) {
        if (serviceEntries != null && !serviceEntries.isEmpty()) {
            String currentProcessName = AppContext.getProcessName();
            for (ServiceEntry serviceEntry : serviceEntries) {
                Intent intent = createLanguageIntent(context, serviceEntry.serviceClass, language);
                // TextUtils.equals treats two nulls as equal, so a null process name matches only
                // another null.
                if (TextUtils.equals(currentProcessName, serviceEntry.processName)) {
                    // Service在当前进程，直接调用
                    LocaleChangedService provider = instantiateService(serviceEntry.serviceClass);
                    if (provider != null) {
                        deliverToService(provider, intent);
                    } else {
                        bindServiceBriefly(context, intent);
                    }
                } else {
                    // Service在其他进程，bind
                    bindServiceBriefly(context, intent);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra gives null, which is passed to setLanguage unchanged.
        String language = intent.getStringExtra("key.string.language");
        LocaleManager.getInstance().setLanguage(language);
        // This Binder carries no interface; it exists so that a binding client's
        // onServiceConnected fires and the client can unbind.
        return new Binder();
    }

    private static class ServiceEntry {
        private final Class<?> serviceClass;
        private final String processName;

        private ServiceEntry(Class<?> clazz, String processName) {
            this.serviceClass = clazz;
            this.processName = processName;
        }
    }
}
