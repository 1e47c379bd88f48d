/*
 * Carries one shortcut request off the calling thread. It creates the shortcut at once with the
 * repo's cached icon, or has the repo load the icon from imgUrl into an IconTarget that finishes
 * the request.
 */
package net.calnevio.store.runtime.repo;

import androidx.lifecycle.MutableLiveData;

class IconLoadRunnable implements Runnable {

    final H5GameRepo repo;

    final String id;
    final String name;
    final String uri;
    /**
     * Raw type; it receives the Boolean success flag from createShortcut.
     */
    final MutableLiveData resultLiveData;
    final String imgUrl;

    IconLoadRunnable(H5GameRepo repo, String id, String name, String uri, MutableLiveData resultLiveData, String imgUrl) {
        this.repo = repo;
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.resultLiveData = resultLiveData;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        if (repo.iconBitmap != null) {
            repo.createShortcut(id, name, uri, repo.iconBitmap, resultLiveData);
        } else {
            repo.loadIcon(imgUrl, new IconTarget(this));
        }
    }
}
