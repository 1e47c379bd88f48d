/*
 * Maps URI strings and component classes to registered ComponentInfo entries through one lazily
 * built, process-wide SchemaRouter. It also checks whether a deep link can be opened, either by a
 * registered component or by another app. registerComponents must run before any lookup, because
 * the lookups pass a null schema, and if a lookup is the first to build the router its constructor
 * throws NullPointerException. Once the router exists, the schema given to later
 * registerComponents calls is ignored.
 */
package net.calnevio.store.viewcomponent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class ComponentNavigator {
    /**
     * Volatile so the double-checked creation in getRouter publishes a fully built router to other
     * threads.
     */
    private static volatile SchemaRouter router;

    /**
     * Returns a VIEW intent flagged to start in a new task only when the URI resolves to an
     * activity in a different package; a null URI, a failed or throwing resolution, or a match
     * inside this app all yield null.
     */
    public static Intent createExternalIntent(Context context, Uri uri) {
        if (uri == null) return null;
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final PackageManager pm = context.getPackageManager();
        ResolveInfo info = null;
        try {
            info = pm.resolveActivity(intent, 0);
        } catch (Exception ignore) {
        }
        if (info != null) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo != null ? activityInfo.packageName : null;
            if (packageName != null && !context.getPackageName().equals(packageName)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                return intent;
            }
        }
        return null;
    }

    /**
     * 通过URI查找对应的组件类
     */
    public static Class<?> findComponentClass(String uri) {
        final SchemaRouter router = getRouter(null);
        return router.findClassByUri(uri);
    }

    private static SchemaRouter getRouter(String schema) {
        if (router == null) {
            synchronized (ComponentNavigator.class) {
                if (router == null) {
                    router = new SchemaRouter(schema);
                }
            }
        }
        return router;
    }

    /**
     * 通过类型查找对应的entry
     */
    public static ComponentInfo findComponentByClass(Class<?> clazz) {
        final SchemaRouter router = getRouter(null);
        return router.findByClass(clazz);
    }

    /**
     * 通过URI查找对应的entry
     */
    public static ComponentInfo findComponentByUri(String uri) {
        final SchemaRouter router = getRouter(null);
        return router.findByUri(uri);
    }

    /**
     * 通过组件信息，建立URI和Component的映射表，同时建立发起者的schema的外链能否由该模块处理
     */
    public static void registerComponents(List<ComponentInfo> entries, String schema) {
        final SchemaRouter router = getRouter(schema);
        router.register(entries);
    }

    /**
     * Registered components are tried first, so the package manager is only queried for URIs that
     * no entry claims.
     */
    public static boolean canHandle(Context context, Uri deepLinkUri) {
        if (deepLinkUri == null) return false;
        ComponentInfo entry = findComponentByUri(deepLinkUri.toString());
        if (entry != null) {
            return true;
        }
        return createExternalIntent(context, deepLinkUri) != null;
    }
}
