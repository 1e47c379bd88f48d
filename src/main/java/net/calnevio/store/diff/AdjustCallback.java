package net.calnevio.store.diff;

import app.model.Flag;
import model.PatchRequest;

/**
 * The owner of a self-update download (AhaUpgradeManager): answers what AdjustDownload's calls ask
 * and takes their results.
 */
public interface AdjustCallback {

    /** An already downloaded file for the url (enabled, label = path), or null. */
    Flag findCachedDownload(DiffTask task, String url);

    /** The address chosen for the task: isPatch true means the full package. */
    void handleDownloadResult(DiffTask task, PatchRequest strategy);

    /** Whether patches may be used for the task. */
    boolean isSilentInstallEnabled(DiffTask task);

    /** The checked package is ready: callback installs it. */
    void onSilentInstallRequested(DiffRequest2 request, InstallCallback callback);

    void onDownloadCancelled(DiffTask task);

    boolean shouldDownloadAgain(DiffTask oldTask);
}
