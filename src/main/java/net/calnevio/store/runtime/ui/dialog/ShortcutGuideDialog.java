package net.calnevio.store.runtime.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.download.StringRes;
import net.calnevio.store.runtime.util.LobbyShortcutHelper;

/**
 * The lobby's shortcut button: asks whether to put the games lobby on the desktop, and pins its
 * shortcut when agreed.
 */
public class ShortcutGuideDialog {
    private final AlertDialog dialog;

    public ShortcutGuideDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(StringRes.games_lobby)
                .setMessage(StringRes.create_games_lobby_shortcut_on_the_desktop)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    final LobbyShortcutHelper helper = LobbyShortcutHelper.getInstance();
                    helper.prepare(true, () -> {
                        helper.createShortcut();
                        helper.setManuallyCreated(true);
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
