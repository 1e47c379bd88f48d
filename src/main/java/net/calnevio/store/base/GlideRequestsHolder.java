package net.calnevio.store.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Static getter to return glide requests.
 * Usage same to com.bumptech.glide.Glide class
 */
public final class GlideRequestsHolder {

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withFragment(Fragment fragment) {
        return Glide.with(fragment);
    }
}
