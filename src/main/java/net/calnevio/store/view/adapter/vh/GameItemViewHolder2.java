/*
 * Binds a Game to a list cell with an icon, title, badge, player-count tag and rating; the first
 * four are wired through the GameViewHolder builder, and this class sets the rating itself. When
 * the game is a HomeGame, the play-count container gets a rounded two-layer background built from
 * its basicColor string. Each bind registers the whole cell for clicks, and onClick2 reports a
 * game click. The icon is loaded with the host activity's uiMode as context id, and the badge is
 * drawn by a BadgeHelper owned by this holder.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.banner.BannerScrollIndicator;

public class GameItemViewHolder2 extends GameItemHolder<Game> {

    protected final View rateLayout;
    protected final TextView rateText;
    /**
     * Recolored only for a HomeGame with a parseable color; otherwise setBackground is not called
     * and the view keeps its current background.
     */
    private final View playNumLayout;
    /**
     * One helper per holder instance, reused across every bind of that holder.
     */
    private final BadgeHelper badgeHelper = new BadgeHelper();

    public GameItemViewHolder2(RecyclerView.ViewHolder holder) {
        super(holder);
        rateLayout = itemView.findViewById(R.id.ll_rate);
        rateText = itemView.findViewById(R.id.tv_rate);
        playNumLayout = itemView.findViewById(R.id.ll_play_num);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        ImageView iconView = itemView.findViewById(R.id.iv_icon);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        TextView tagView = itemView.findViewById(R.id.tv_player_num);
        AppCompatImageView badgeView = itemView.findViewById(R.id.iv_zip);

        return new GameViewHolder.Builder<>(this)
                .withIconView(iconView)
                .withTitleView(titleView)
                .withBadgeView(badgeView)
                .withTagView(tagView);
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<Game> wrapper,
                         Game game,
                         List<Object> payload) {
        super.bindData(host, factory, wrapper, game, payload);
        // Set after the base bind has filled the icon, title, badge and tag.
        rateText.setText(game.rate);

        if (game instanceof HomeGame) {
            HomeGame gameA = (HomeGame) game;
            // Only HomeGame carries basicColor; a plain Game skips the recoloring entirely.
            applyColorBackground(playNumLayout, gameA.basicColor);
        }
        // Registers itemView with this host and wrapper so that taps reach onClick2 below.
        bindClickListener(itemView, host, wrapper);
    }

    /**
     * A null or empty color returns before any drawing. A string Color.parseColor rejects, for
     * example "blue", throws, and the catch swallows it, so the view's background is left
     * unchanged in both cases.
     */
    public static void applyColorBackground(View v, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int r = Color.parseColor(color);
            // A 100dp corner radius is more than half the height of any view shorter than 200dp,
            // so both ends of such a view are fully rounded.
            float cornerRadius = DisplayUtil.dpToPx(100.0F);
            Drawable shape = BannerScrollIndicator.getShapeDrawable(r, cornerRadius);
            Drawable maskShape = BannerScrollIndicator.getShapeDrawable(Color.parseColor("#4D000000"), cornerRadius);
            // LayerDrawable draws index 0 first, so the mask shape is painted over the game color;
            // swapping the two entries would hide the game color under the mask.
            Drawable[] colors = new Drawable[]{shape, maskShape};
            LayerDrawable layerDrawable = new LayerDrawable(colors);
            v.setBackground(layerDrawable);
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<Game> wrapper, Game data, EventBuilder eventBuilder) {
        // Only a tap on the whole cell reports a game click; any other view passed to this handler
        // is ignored.
        if (v == itemView) {
            reportGameClick(data, context, wrapper, eventBuilder);
        }
    }

    @Override
    public void bindIcon(ViewContext viewContext, ImageView iconView, RequestFactory factory, Game data) {
        // Resources come from the host FragmentActivity of the view context, unlike
        // GameIconViewHolder, which reads app-wide resources.
        Resources resources = HostActivityHelper.getHostFragmentActivity(viewContext).getResources();
        int contextId = resources.getConfiguration().uiMode;
        factory.setContextId(contextId)
                .loadWithPlaceholder(12)
                .loadUrl(data.iconPictureLink)
                .into(iconView);
    }

    @Override
    public void bindBadge(ViewContext viewContext, AppCompatImageView badgeView, DataWrapper<Game> wrapper, RequestFactory factory, Game data) {
        // Calls the helper with 8 and 4; GameZipViewHolder calls the same helper with 12 and 5.
        badgeHelper.showBadge(viewContext, badgeView, data, 8, 4);
    }
}
