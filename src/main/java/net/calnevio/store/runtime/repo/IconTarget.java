/*
 * Receives the Glide-loaded icon for one IconLoadRunnable and caches it on the repo, so later
 * shortcut requests skip loading. It then creates the shortcut with that runnable's id, name, uri
 * and result LiveData.
 */
package net.calnevio.store.runtime.repo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class IconTarget extends CustomTarget<Bitmap> {

    final IconLoadRunnable loader;

    IconTarget(IconLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        loader.repo.iconBitmap = resource;
        loader.repo.createShortcut(loader.id, loader.name, loader.uri, loader.repo.iconBitmap, loader.resultLiveData);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

}
