/*
 * Binds one game tile whose icon is clipped to a 12dp rounded rectangle, with a badge drawn over
 * it. The shared GameItemHolder base is given a builder holding the icon and badge views. This
 * class fills those views through bindIcon and bindBadge, and a tap on any part of the tile is
 * reported as a game click.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.image.RequestFactory;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import app.home.holder.GameItemHolder;

public class GameItemViewHolder4 extends GameItemHolder<Game> {
    /**
     * One helper per holder, reused on each bindBadge call.
     */
    private final BadgeHelper iconLoader = new BadgeHelper();

    public GameItemViewHolder4(RecyclerView.ViewHolder itemView) {
        super(itemView);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View root) {
        // Both views are looked up once, when the holder builder is created, and the outline is
        // attached at the same time.
        ImageView iconView = root.findViewById(R.id.iv_icon);
        AppCompatImageView badgeView = root.findViewById(R.id.iv_zip);
        OutlineHelper.apply(iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the view's current width and height each time it is asked for,
                // so the rounding follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(),
                        view.getHeight(), DisplayUtil.dpToPx(12));

            }
        });
        return new GameViewHolder.Builder<>(this).withIconView(iconView).withBadgeView(badgeView);
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory, DataWrapper<Game> dataWrapper,
                         Game model, List<Object> list) {
        super.bindData(host, factory, dataWrapper, model, list);
        // The listener goes on the whole item view, so a tap anywhere on the tile reaches
        // onClick2.
        bindClickListener(itemView, host, dataWrapper);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<Game> dataWrapper, Game model, EventBuilder builder) {
        reportGameClick(model, context, dataWrapper, builder);
    }

    @Override
    public void bindIcon(ViewContext context, ImageView iconView, RequestFactory factory, Game model) {
        // The request context id is the host activity's uiMode, not the icon view's own
        // configuration.
        int contextId = HostActivityHelper.getHostFragmentActivity(context).getResources().getConfiguration().uiMode;

        Resources resource2 = iconView.getResources();
        // The placeholder is built from the same icon link that is loaded next, so it shows until
        // the real image arrives.
        Drawable cover = ImageUtil.getPlaceholder(model.iconPictureLink, resource2);
        factory.setContextId(contextId)
                .load(12, cover)
                .loadUrl(model.iconPictureLink).into(iconView);
    }

    @Override
    public void bindBadge(ViewContext context, AppCompatImageView badgeView, DataWrapper<Game> dataWrapper, RequestFactory factory, Game model) {
        // All badge logic is delegated to BadgeHelper; the 6 and 3 are passed through unchanged.
        iconLoader.bind(context, badgeView, model, 6, 3);
    }
}
