/*
 * Binds a banner row that shows one fixed drawable inside a 16:9 frame and sets the item's start,
 * end and top margins from the host activity's requested orientation. The constructor converts
 * both margins from dp once and applies the portrait set, so a new item starts with portrait
 * spacing. bindData switches between the two sets on each bind. shouldBind answers false for every
 * holder and wrapper.
 */
package app.home.holder;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DrawableRes2;
import download.IdRes;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.PercentageFrameLayout;

public class BannerHolder extends BaseItemBinder<Object> {

    /**
     * Both margins are pixel values converted once from dp: 16dp for portrait and 12dp for
     * landscape. At a density of 2.0 they come out as 32 px and 24 px.
     */
    private final int portraitMargin;
    private final int landscapeMargin;

    /**
     * Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts, so other requested values such as
     * sensor landscape return false. A context with no host activity is treated as portrait.
     */
    static boolean isLandscape(ViewContext context) {
        Activity activity = HostActivityHelper.getHostFragmentActivity(context);
        if (activity == null) {
            return false;
        }
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private final AppCompatImageView bannerView;

    public BannerHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        PercentageFrameLayout percentageFrameLayout =
                this.itemView.findViewById(IdRes.percent);
        bannerView = this.itemView.findViewById(IdRes.banner);
        // Passes the 16:9 ratio to the percentage frame that holds the banner image.
        percentageFrameLayout.setPercentage(true, 16, 9);
        DisplayMetrics metrics = this.itemView.getResources().getDisplayMetrics();
        landscapeMargin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        portraitMargin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        // The cast requires the parent to give the item MarginLayoutParams; any other params type
        // throws ClassCastException here and again in bindData.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams();
        marginLayoutParams.setMarginStart(portraitMargin);
        marginLayoutParams.setMarginEnd(portraitMargin);
        marginLayoutParams.topMargin = portraitMargin;
        this.itemView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean shouldBind(ViewHolderHost holder, DataWrapper<Object> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost itemView, RequestFactory requestFactory, DataWrapper<Object> model, Object o, List<Object> payloads) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams();
        if (isLandscape(itemView.getContext())) {
            // Params are reassigned only when one of the three margins differs, so rebinding a row
            // that already matches the orientation requests no new layout.
            if (marginLayoutParams.getMarginStart() != landscapeMargin || marginLayoutParams.getMarginEnd() != landscapeMargin || marginLayoutParams.topMargin != landscapeMargin) {
                marginLayoutParams.setMarginStart(landscapeMargin);
                marginLayoutParams.setMarginEnd(landscapeMargin);
                marginLayoutParams.topMargin = landscapeMargin;
                this.itemView.setLayoutParams(marginLayoutParams);
            }
        } else {
            if (marginLayoutParams.getMarginStart() != portraitMargin || marginLayoutParams.getMarginEnd() != portraitMargin || marginLayoutParams.topMargin != portraitMargin) {
                marginLayoutParams.setMarginStart(portraitMargin);
                marginLayoutParams.setMarginEnd(portraitMargin);
                marginLayoutParams.topMargin = portraitMargin;
                this.itemView.setLayoutParams(marginLayoutParams);
            }
        }
        // The image is always the same local drawable; neither the wrapper nor the bound object is
        // read.
        requestFactory.loadWithPlaceholder(8)
                .loadResource(DrawableRes2.bm_intercept_default_banner)
                .into(bannerView);
    }
}
