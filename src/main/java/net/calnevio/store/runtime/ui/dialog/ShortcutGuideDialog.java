package net.calnevio.store.runtime.ui.dialog;

import android.content.Context;
import android.content.Intent;

import net.calnevio.store.runtime.view.activity.GamesLobbyShortcutGuideDialogActivity;

/**
 * The lobby's shortcut button: the games lobby's shortcut guide (GamesLobbyShortcutGuideDialogActivity,
 * the dialog under its screen name), whose Create pins the lobby's desktop shortcut.
 */
public class ShortcutGuideDialog {
    private final Context context;

    public ShortcutGuideDialog(Context context) {
        this.context = context;
    }

    public void show() {
        context.startActivity(new Intent(context, GamesLobbyShortcutGuideDialogActivity.class));
    }
}
