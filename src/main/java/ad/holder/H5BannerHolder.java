/*
 * Game banner ad that fits its container, native view and media view to the orientation, and has a
 * close view that hides the interstitial. bindData sets the fullscreen flag, lets BaseGameHolder
 * bind the ad and call one of the two layout methods, then routes close clicks through
 * bindClickListener to onClick2. Landscape fills the height and wraps the width; portrait fills
 * the width and wraps the height, with wider side margins. onClick2 asks the context's
 * H5AdViewLoader to hide the interstitial and logs a Close event, and clear removes the close
 * listener.
 */
package ad.holder;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.view.H5AdViewLoader;
import net.calnevio.store.ad.view.LoaderProvider;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

public class H5BannerHolder extends BaseGameHolder {

    private final View closeView;
    /**
     * These are a 24 dp vertical margin for landscape and a 30 dp side margin for portrait, in
     * pixels; at density 3.0 they are 72 and 90 px.
     */
    private final int marginNarrow;
    private final int marginWide;

    public H5BannerHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        closeView = itemView.findViewById(AdResIds.close);
        final DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        marginWide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        marginNarrow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindData(@NonNull ViewHolderHost viewHolderHost, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<AdRequest> dataWrapper, @NonNull AdRequest item, @NonNull List<Object> payloads) {
        item.holder.ad.setCurrActivityFullscreen(true);
        super.bindData(viewHolderHost, requestFactory, dataWrapper, item, payloads);
        // Close clicks are routed through bindClickListener so they reach onClick2 with an
        // event.
        bindClickListener(closeView, viewHolderHost, dataWrapper);
    }

    @Override
    protected void applyFullWidthLayout() {
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // In landscape the container spans the full height between 24 dp top and bottom margins,
        // with no side margins, and its width follows its content.
        containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.topMargin = containerParams.bottomMargin = marginNarrow;
        containerParams.setMarginStart(0);
        containerParams.setMarginEnd(0);
        container.setLayoutParams(containerParams);

        ViewGroup.MarginLayoutParams nativeViewParams = (ViewGroup.MarginLayoutParams) nativeView.getLayoutParams();
        nativeViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeView.setLayoutParams(nativeViewParams);

        // mediaView may be null. Only its first child is sized the same way, and only when that
        // child is an ImageView; any other child keeps its own params.
        if (mediaView != null) {
            ViewGroup.MarginLayoutParams mediaViewParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
            mediaViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(mediaViewParams);

            if (mediaView.getChildCount() > 0) {
                View view = mediaView.getChildAt(0);
                if (view instanceof ImageView) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    protected void applyWrapLayout() {
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // In portrait the container fills the width between 30 dp side margins, with no vertical
        // margins, and its height follows its content.
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        containerParams.topMargin = containerParams.bottomMargin = 0;
        containerParams.setMarginStart(marginWide);
        containerParams.setMarginEnd(marginWide);
        container.setLayoutParams(containerParams);

        ViewGroup.MarginLayoutParams nativeViewParams = (ViewGroup.MarginLayoutParams) nativeView.getLayoutParams();
        nativeViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeView.setLayoutParams(nativeViewParams);

        if (mediaView != null) {
            ViewGroup.MarginLayoutParams mediaViewParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
            mediaViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaView.setLayoutParams(mediaViewParams);

            // Same first-child rule as in applyFullWidthLayout.
            if (mediaView.getChildCount() > 0) {
                View view = mediaView.getChildAt(0);
                if (view instanceof ImageView) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    protected void onClick2(View view, @NonNull ViewHolderHost viewHolderHost, @NonNull ViewContext context, @NonNull DataWrapper<AdRequest> dataWrapper, @NonNull AdRequest value, @NonNull EventBuilder event) {
        // Other views that reach onClick2 fall through with no action.
        if (view == closeView) {
            // The interstitial is hidden only when the context provides a loader; the Close event
            // is sent either way.
            if (context instanceof LoaderProvider) {
                H5AdViewLoader loader = ((LoaderProvider) context).getLoader();
                if (loader != null) {
                    loader.hideInterstitialAsync();
                }
            }
            event.setAction("Close").buildEvent();
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Runs after super.clear and drops the listener that bindData attached to the close view.
        closeView.setOnClickListener(null);
    }
}
