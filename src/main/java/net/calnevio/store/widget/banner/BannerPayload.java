/*
 * Immutable pair given to BannerAdapter: the host passed to every bind and the RequestFactory it
 * returns as data source.
 */
package net.calnevio.store.widget.banner;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

public class BannerPayload {

    public final ViewHolderHost data;
    public final RequestFactory listener;

    public BannerPayload(
            ViewHolderHost data,
            RequestFactory listener) {
        this.data = data;
        this.listener = listener;
    }
}
