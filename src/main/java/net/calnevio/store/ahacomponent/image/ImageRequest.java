/*
 * Builds one image load step by step through chained setters for the corner radius in dp and the
 * url, then into hands both to Glide for the view. The radius becomes pixels only in into, so the
 * setters may come in any order before it.
 */
package net.calnevio.store.ahacomponent.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** One image load of a page: an url into a view, with corners rounded by radius dp. */
public class ImageRequest {
    private final Context context;
    private int radiusDp;
    private String url;

    public ImageRequest(Context context) {
        this.context = context;
    }

    public ImageRequest setRadius(int radiusDp) {
        this.radiusDp = radiusDp;
        return this;
    }

    public ImageRequest load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        // The dp radius is scaled by screen density and rounded: 8 dp at density 2.75 gives 22 px.
        // The default radius of 0 gives 0 px, so the image keeps its plain options with no corner
        // transform.
        int px = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url)
                .apply(px > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(px)) : new RequestOptions())
                .into(view);
    }
}
