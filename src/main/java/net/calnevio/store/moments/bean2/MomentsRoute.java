package net.calnevio.store.moments.bean2;

import android.net.Uri;

/** A link in post text that names a page of the app (scheme of the app, e.g. {@code aha://momentsDetail?postId=1}). */
public class MomentsRoute {
    public final Uri uri;

    public MomentsRoute(Uri uri) {
        this.uri = uri;
    }
}
