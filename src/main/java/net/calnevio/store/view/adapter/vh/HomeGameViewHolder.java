/*
 * Home-feed card for an H5 game. The builder wires a name, a cover icon, a play-count tag and a
 * zip badge. bindIcon loads a resized cover over a placeholder, and bindData colors the play-count
 * block from the item's basicColor. Only the icon is clickable, and its click is reported as an
 * H5Game header element. setPlayOrDownloadText is a static helper that sets a given text view to
 * the play or download label.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.ViewPrefetcher;
import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.home.holder.GameItemHolder;

public class HomeGameViewHolder extends GameItemHolder<HomeGame> {
    private final BadgeHelper zipBinder = new BadgeHelper();

    /**
     * Not final because it is assigned in createHolderBuilder; it is also the only view given the
     * click listener.
     */
    private ImageView iconView;
    private final View playNumLayout;

    public HomeGameViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        this.playNumLayout = this.itemView.findViewById(R.id.ll_play_num);
    }

    public static void setPlayOrDownloadText(Game game, TextView text) {
        // Only games with dataFromSource 2 are changed. For any other value the view's visibility
        // and text stay as they were.
        if (game.dataFromSource == 2) {
            text.setVisibility(View.VISIBLE);
            // 显示播放或者下载
            boolean showPlay = game.bundles != null &&
                    game.bundles.size() > 0 &&
                    game.bundles.get(0) != null &&
                    H5PackageManager.isH5GameInstalled(game.link);
            // Play is shown only when the first bundle exists and H5PackageManager reports the
            // game's link as installed. A null or empty bundle list, or a null first bundle, gives
            // the download label.
            text.setText(showPlay ? R.string.play : R.string.download);
        }
    }

    @Override
    protected GameViewHolder.Builder<HomeGame> createHolderBuilder(View itemView) {
        final TextView titleView = itemView.findViewById(R.id.tv_name);
        iconView = itemView.findViewById(R.id.iv_icon);
        final AppCompatImageView zipIcon = itemView.findViewById(R.id.iv_zip);
        final TextView playNumText = itemView.findViewById(R.id.tv_play_num);
        return new GameViewHolder.Builder<HomeGame>(this)
                .withTitleView(titleView)
                .withIconView(iconView)
                .withTagView(playNumText)
                .withBadgeView(zipIcon);
    }

    @Override
    public void bindBadge(final ViewContext context, final AppCompatImageView imageView, final DataWrapper<HomeGame> model, final RequestFactory factory, final HomeGame item) {
        this.zipBinder.bind(context, imageView, item, 8, 4);
    }

    @Override
    public void bindIcon(final ViewContext context, final ImageView view, final RequestFactory factory, final HomeGame item) {
        // Here the context id comes from the app-wide resources, not from the host activity as in
        // the other game holders.
        int contextId = AppContext.getResources2().getConfiguration().uiMode;
        Drawable drawable = null;
        // Until ViewPrefetcher reports ready, the fixed 8 dp place-holder drawable is used. After
        // that, the placeholder is derived from the resolved cover url.
        if (!ViewPrefetcher.isReady()) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.layer_item_place_holder_8dp, null);
        } else {
            String cover = ImageUtil.resolveUrl(item.cover);
            drawable = ImageUtil.getPlaceholder(cover, view.getResources());
        }
        factory.setContextId(contextId)
                .load(8, drawable)
                .loadResized(item.cover, 208, 276, 50)
                .into(view);
    }

    @Override
    public void bindTag(ViewContext context, TextView textView, HomeGame game) {
        super.bindTag(context, textView, game);
    }

    @Override
    public void bindData(final ViewHolderHost holder,
                         final RequestFactory factory,
                         final DataWrapper<HomeGame> model,
                         final HomeGame item,
                         final List<Object> payloads) {
        // The base binding runs before the play-count background is colored.
        super.bindData(holder, factory, model, item, payloads);

        //play number layout
        GameItemViewHolder2.applyColorBackground(this.playNumLayout, item.basicColor);

        // The listener goes on the icon, not the item view, which matches the check in onClick2.
        this.bindClickListener(this.iconView, holder, model);
    }


    @Override
    protected void onClick2(final View view, final ViewHolderHost holder, final ViewContext context, final DataWrapper<HomeGame> model, final HomeGame item, final EventBuilder builder) {
        if (view == this.iconView) {
            // The header element becomes type H5Game with its value cleared before the shared
            // click report reads the builder.
            builder.getHeaderElement()
                    .setType("H5Game")
                    .setValue(null);

            GameItemHolder.reportGameClick(item, context, model, builder);
        }
    }
}
