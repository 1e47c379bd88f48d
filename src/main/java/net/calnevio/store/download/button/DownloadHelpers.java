package net.calnevio.store.download.button;

import net.calnevio.store.ahacomponent.bean.Game;

/** Makes the DownloadHelper of a download button. */
public final class DownloadHelpers {
    private DownloadHelpers() {
    }

    public static DownloadHelper<Game> create(DownloadButton button) {
        return new DownloadHelper<>();
    }
}
