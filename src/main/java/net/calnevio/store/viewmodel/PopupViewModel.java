/*
 * Takes a cached popup for an id out of the shared PopupRepoImpl and keeps it for later reads
 * through getPopup.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.ViewModel;

import app.model.PopupConverter;

import net.calnevio.store.repo.impl.PopupRepoImpl;

public class PopupViewModel extends ViewModel {
    private PopupConverter popup;

    /**
     * A negative id or a null repository instance returns null and leaves the stored popup
     * untouched.
     */
    public PopupConverter loadPopup(long popupId) {
        if (popupId < 0) {
            return null;
        }
        PopupRepoImpl repo = PopupRepoImpl.getInstance();
        if (repo == null) {
            return null;
        }
        popup = repo.popCachedPopup(popupId);
        return popup;
    }

    public PopupConverter getPopup() {
        return popup;
    }
}
