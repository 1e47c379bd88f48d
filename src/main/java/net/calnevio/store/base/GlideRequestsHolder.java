package net.calnevio.store.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Static getter to return glide requests.
 * Usage same to com.bumptech.glide.Glide class
 */
public final class GlideRequestsHolder {

    /**
     * The cast requires Glide to build ConfigSourceBase request managers; otherwise it throws
     * ClassCastException.
     */
    public static ConfigSourceBase withContext(Context context) {
        return (ConfigSourceBase) Glide.with(context);
    }

    public static ConfigSourceBase withFragment(Fragment fragment) {
        return (ConfigSourceBase) Glide.with(fragment);
    }
}
