/*
 * Hands out Glide request managers for an application, context, fragment or activity, and wraps
 * each in a DefaultRequestFactory. When Glide refuses the given scope, it falls back to the
 * application-wide manager. It also checks whether an image URL is already in Glide's disk cache.
 */
package app.image;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import app.context.AppContext;

public class GlideRequestManagers {
    public RequestManager getAppRequestManager(Application app) {
        return Glide.with(app);
    }

    public RequestManager getContextRequestManager(Context context) {
        // Glide.with throws for scopes it cannot use, such as a destroyed activity or a detached
        // fragment; the fallback manager is tied to the application, not to that page's lifecycle.
        try {
            return Glide.with(context);
        } catch (Exception e) {
            return getAppRequestManager(AppContext.getApplication());
        }
    }

    public RequestManager getFragmentRequestManager(Fragment fragment) {
        try {
            return Glide.with(fragment);
        } catch (Exception e) {
            return getAppRequestManager(AppContext.getApplication());
        }
    }

    public RequestManager getActivityRequestManager(androidx.fragment.app.FragmentActivity activity) {
        try {
            return Glide.with(activity);
        } catch (Exception e) {
            return getAppRequestManager(AppContext.getApplication());
        }
    }

    /**
     * Loads with onlyRetrieveFromCache, so no network request is made. get() blocks until the
     * lookup ends, so call this off the main thread. A cache miss fails the load, and that or any
     * other exception yields false.
     */
    public static boolean isCachedOnDisk(Context context, String url) {
        try {
            File file = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .submit()
                    .get();
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public DefaultRequestFactory createAppBuilder(Application app) {
        return new DefaultRequestFactory(getAppRequestManager(app));
    }

    public DefaultRequestFactory createContextBuilder(Context context) {
        return new DefaultRequestFactory(getContextRequestManager(context));
    }

    public DefaultRequestFactory createFragmentBuilder(Fragment fragment) {
        return new DefaultRequestFactory(getFragmentRequestManager(fragment));
    }

    public DefaultRequestFactory createActivityBuilder(androidx.fragment.app.FragmentActivity activity) {
        return new DefaultRequestFactory(getActivityRequestManager(activity));
    }

    /** The image request factory of a page: a fragment's, else a context's; null for anything else. */
    public DefaultRequestFactory createPageBuilder(Object page) {
        // A FragmentActivity is a Context, so it takes the context path below.
        if (page instanceof Fragment) {
            return createFragmentBuilder((Fragment) page);
        }
        return page instanceof Context ? createContextBuilder((Context) page) : null;
    }
}
