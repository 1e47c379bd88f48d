/*
 * Shows a game's introduction text and its banner image in a detail-page row. The banner is loaded
 * into a rounded image view, with a rounded drawable built from the same URL as the loading
 * placeholder. When there is no banner, a separate placeholder view takes its place.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import app.feed.registry.ViewHolderHost;
import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;

public class GameDetailIntroViewHolder extends BaseItemBinder<GameDetail> {
    private final TextView introView;
    private final ImageView iconView;
    private final View iconPlaceholder;

    public GameDetailIntroViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        this.iconView = itemView.findViewById(R.id.icon);
        this.introView = itemView.findViewById(R.id.tv);
        this.iconPlaceholder = itemView.findViewById(R.id.icon_placeholder);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<GameDetail> dataWrapper, GameDetail detail, List<Object> list) {
        // Text is set only for a non-empty introduction; otherwise whatever the view already shows
        // is left unchanged.
        if (!TextUtils.isEmpty(detail.introduction)) {
            introView.setText(detail.introduction);
        }

        if (!TextUtils.isEmpty(detail.banner)) {
            iconPlaceholder.setVisibility(View.GONE);
            // The 90x50 size and the 6dp radius are given to the placeholder drawable, which shows
            // while the real banner loads.
            int width = 90;
            int height = 50;
            Drawable placeHolder = ImageUtil.getRoundedDrawable(ImageUtil.resolveUrl(detail.banner),
                    width, height, DisplayUtil.dpToPx(6), AppContext.getResources2());
            // The request is keyed by the view's current uiMode, and radius 6 rounds the loaded
            // image like its placeholder.
            factory.setContextId(iconView.getResources().getConfiguration().uiMode)
                    .load(6, placeHolder).setRadius(6).loadUrl(detail.banner).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // With no banner, the placeholder view and the image swap visibility so exactly one of
            // them shows.
            iconPlaceholder.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<GameDetail> model) {
        return false;
    }
}
