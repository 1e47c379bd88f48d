package net.calnevio.store.runtime.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.context.AppContext;
import app.download.StringRes;
import app.storage.KvStores;
import net.calnevio.store.ahacomponent.util.ShortcutHelper;
import net.calnevio.store.ahacomponent.util.ShortcutRequest;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The games lobby's desktop shortcut (opens `<scheme>://main`, with the app's icon and the lobby's
 * name): the icon is drawn off the main thread by prepare, then createShortcut asks the launcher
 * to pin it.
 */
public final class LobbyShortcutHelper {
    private static final String SHORTCUT_ID = "games_lobby";
    private static final String KEY_MANUALLY_CREATED = "key.lobby.shortcut.manually.created";
    private static final LobbyShortcutHelper INSTANCE = new LobbyShortcutHelper();

    private volatile Bitmap icon;

    private LobbyShortcutHelper() {
    }

    public static LobbyShortcutHelper getInstance() {
        return INSTANCE;
    }

    /** Draws the icon, then runs ready on the main thread; unless forced, not when the shortcut is there. */
    public void prepare(boolean force, Runnable ready) {
        ThreadUtils.execute(() -> {
            Context context = AppContext.getApplication();
            if (!force && ShortcutHelper.hasShortcut(SHORTCUT_ID, context.getString(StringRes.games_lobby))) {
                return;
            }
            Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
            int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            icon = bitmap;
            ThreadUtils.post(ready);
        });
    }

    public boolean createShortcut() {
        Context context = AppContext.getApplication();
        ShortcutRequest request = new ShortcutRequest(true, SHORTCUT_ID, context.getString(StringRes.games_lobby))
                .setUri(AppContext.getScheme() + "://main").setIcon(icon).setPinned(true);
        return ShortcutHelper.createPinnedShortcut(context, request);
    }

    public void setManuallyCreated(boolean manuallyCreated) {
        KvStores.defaultStore().encode(KEY_MANUALLY_CREATED, manuallyCreated);
    }
}
