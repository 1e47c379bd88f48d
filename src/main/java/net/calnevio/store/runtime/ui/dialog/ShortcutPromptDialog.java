/*
 * Builds an AlertDialog for the fragment's host activity. Both buttons end by finishing that
 * activity; OK first hands shortcut creation to LobbyShortcutHelper. Dismissing the dialog any
 * other way does not finish the activity.
 */
package net.calnevio.store.runtime.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.download.StringRes;
import net.calnevio.store.runtime.util.LobbyShortcutHelper;

/**
 * Shown when the lobby is left: offers the lobby's desktop shortcut (unless it is there), then
 * closes the lobby either way.
 */
public class ShortcutPromptDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringRes.games_lobby)
                .setMessage(StringRes.create_games_lobby_shortcut_on_the_desktop)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    final LobbyShortcutHelper helper = LobbyShortcutHelper.getInstance();
                    // createShortcut goes to prepare as its callback, so the helper decides
                    // whether and when the shortcut is made.
                    helper.prepare(false, helper::createShortcut);
                    // Finishes at once, without waiting for prepare's callback.
                    finishHost();
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> finishHost())
                .create();
    }

    private void finishHost() {
        // getActivity returns null once the fragment is detached; in that case there is no
        // activity left to finish.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
