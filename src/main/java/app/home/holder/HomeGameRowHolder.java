/*
 * Binds a row of exactly three HomeGame items into three fixed columns, each with a rounded icon,
 * a badge and a download-size pill. bindData hides the whole row unless the list has three
 * entries. It then binds each column through bindItem, which loads the icon, binds that column's
 * BadgeHelper, styles and fills the size pill, fires a Show event and attaches the click listener
 * to the icon. A click maps the tapped icon back to its list index and opens that game, with a
 * Click event carrying the same source name, size and index parameters.
 */
package app.home.holder;

import n.a.a.t.SizeUtils;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import download.IdRes;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.FileSizeUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 首页一行 3 个游戏的 view holder
 */
public abstract class HomeGameRowHolder extends BaseItemBinder<List<HomeGame>> {

    /**
     * Number of columns; drives the list-size check, the BadgeHelper count and the bind loop.
     */
    private final int spanCount = 3;
    /**
     * One BadgeHelper per column, indexed by the position passed to bindItem.
     */
    private final List<BadgeHelper> lineItems = new ArrayList<>();

    private final AppCompatImageView iconOne;
    private final AppCompatImageView iconTwo;
    private final AppCompatImageView iconThree;
    private final AppCompatImageView zipIconOne;
    private final AppCompatImageView zipIconTwo;
    private final AppCompatImageView zipIconThree;
    private final TextView downloadSizeOne;
    private final TextView downloadSizeTwo;
    private final TextView downloadSizeThree;

    /**
     * Finds the three column containers by id, then the icon, badge and size views inside each.
     */
    public HomeGameRowHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        View one = itemView.findViewById(IdRes.first);
        View two = itemView.findViewById(IdRes.second);
        View three = itemView.findViewById(IdRes.three);

        iconOne = one.findViewById(IdRes.icon);
        iconTwo = two.findViewById(IdRes.icon);
        iconThree = three.findViewById(IdRes.icon);

        ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // One provider gives all three icons 16dp rounded corners, recomputed from each
                // view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPx(16));
            }
        };
        OutlineHelper.apply(iconOne, outlineProvider);
        OutlineHelper.apply(iconTwo, outlineProvider);
        OutlineHelper.apply(iconThree, outlineProvider);

        zipIconOne = one.findViewById(IdRes.iv_zip);
        zipIconTwo = two.findViewById(IdRes.iv_zip);
        zipIconThree = three.findViewById(IdRes.iv_zip);

        downloadSizeOne = one.findViewById(IdRes.tv_download_size);
        downloadSizeTwo = two.findViewById(IdRes.tv_download_size);
        downloadSizeThree = three.findViewById(IdRes.tv_download_size);

        for (int i = 0; i < spanCount; i++) {
            BadgeHelper badgeHelper = new BadgeHelper();
            lineItems.add(badgeHelper);
        }


    }

    /**
     * A row is valid only with exactly three entries; for example, a two-game list hides the row.
     */
    private boolean isInvalid(@NonNull List<HomeGame> data) {
        return data.size() != spanCount;
    }


    private void bindItem(HomeGame item, AppCompatImageView icon, AppCompatImageView zipIcon, TextView downloadSize, RequestFactory requestFactory, DataWrapper<List<HomeGame>> wrapper, ViewHolderHost viewHolder, int position) {
        Drawable fallbackIcon = ImageUtil.getPlaceholder(item.iconPictureLink, icon.getResources());
        requestFactory.load(16, fallbackIcon)
                .useDefaultTransition()
                .loadUrl(item.iconPictureLink)
                .into(icon);
        // The guard stops a position past the helper list from throwing; with three helpers and
        // positions 0 to 2 it always passes.
        if (position < lineItems.size() && lineItems.get(position) != null) {
            BadgeHelper badgeHelper = lineItems.get(position);
            badgeHelper.bind(viewHolder.getContext(), zipIcon, item, 8, 4);
        }
        styleTag(item, downloadSize);
        bindDownloadSize(item, downloadSize);
        String sourceName = getSourceName(item);
        // A Show event is built on every bind, so rebinding the same row reports it again.
        createStatisticsEvent(viewHolder.getContext(), wrapper, "Show")
                .putParam("item_size", item.size)
                .setSourceName(sourceName)
                .convertWith(item)
                .getHeaderElement()
                .setIndex(item.position)
                .buildEvent();
        bindClickListener(icon, viewHolder, wrapper);
    }

    private HomeGame getGameAt(int pos, List<HomeGame> list) {
        if (pos < list.size())
            return list.get(pos);
        return null;
    }

    /**
     * Maps dataFromSource 0, 1 and 2 to "online", "cache" and "preset"; any other value gives
     * null.
     */
    private String getSourceName(Game game) {
        int dataFromSource = game.dataFromSource;
        if (dataFromSource == 0) {
            //服务器返回数据
            return "online";
        } else if (dataFromSource == 1) {
            //缓存数据
            return "cache";
        } else if (dataFromSource == 2) {
            //预置数据
            return "preset";
        } else {
            return null;
        }
    }


    @Override
    public void bindData(@NonNull ViewHolderHost viewHolder, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<List<HomeGame>> wrapper, @NonNull List<HomeGame> item, @NonNull List<Object> payloads) {
        if (isInvalid(item)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // A null entry hides the row and stops the loop, but the columns before it are already
        // bound.
        for (int i = 0; i < spanCount; i++) {
            HomeGame item0 = item.get(i);
            if (item0 == null) {
                itemView.setVisibility(View.GONE);
                break;
            }
            if (i == 0) {
                bindItem(item0, iconOne, zipIconOne, downloadSizeOne, requestFactory, wrapper, viewHolder, i);
            } else if (i == 1) {
                bindItem(item0, iconTwo, zipIconTwo, downloadSizeTwo, requestFactory, wrapper, viewHolder, i);
            } else {
                bindItem(item0, iconThree, zipIconThree, downloadSizeThree, requestFactory, wrapper, viewHolder, i);
            }
        }
    }

    @Override
    protected void onClick2(View v, ViewHolderHost viewHolder, ViewContext context, DataWrapper<List<HomeGame>> wrapper, List<HomeGame> item, EventBuilder builder) {
        HomeGame game = null;
        // Compares the clicked view by identity with the three icons to choose the list index; a
        // click on anything else leaves game null and returns.
        if (v == iconOne) {
            game = getGameAt(0, item);
        } else if (v == iconTwo) {
            game = getGameAt(1, item);
        } else if (v == iconThree) {
            game = getGameAt(2, item);
        }
        if (game == null) {
            return;
        }
        String sourceName = getSourceName(game);
        OpenGame.open(game, context, createStatisticsEvent(viewHolder.getContext(), wrapper, "Click")
                .putParam("item_size", game.size)
                .setSourceName(sourceName)
                .convertWith(game)
                .getHeaderElement()
                .setIndex(game.position)
                .buildEvent());
    }

    private void styleTag(HomeGame game, TextView tvDownloadSize) {
        String color = game.basicColor;
        // An empty basicColor falls back to a fixed default.
        if (TextUtils.isEmpty(color)) {//默认值
            color = "#253290";
        }
        // Builds a two-layer background with the game colour underneath and a fixed-colour mask on
        // top, both with a 100dp corner radius. An unparsable colour makes Color.parseColor throw;
        // the exception is swallowed and the container keeps its previous background.
        try {
            int cornerRadius = DisplayUtil.dpToPx(100);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(Color.parseColor(color));

            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setCornerRadius(cornerRadius);
            maskDrawable.setColor(Color.parseColor("#4D000000"));


            LayerDrawable layerDrawable =
                    new LayerDrawable(new Drawable[]{gradientDrawable, maskDrawable});
            // The background goes on the size text's parent, the same view that bindDownloadSize
            // shows or hides.
            View container = (View) tvDownloadSize.getParent();
            if (container != null) {
                container.setBackground(layerDrawable);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Shows the size container only when the first bundle exists, with its size formatted by
     * SizeUtils. Otherwise the container is hidden and the text is left unchanged. A null parent
     * skips the visibility change.
     */
    public static void bindDownloadSize(Game game, TextView clp_size) {
        boolean zipSizeExist = false;

        if (game.bundles != null && game.bundles.size() > 0) {
            ApkBundle apkBundle = game.bundles.get(0);
            if (apkBundle != null) {
                zipSizeExist = true;
                String displayZipSize = SizeUtils.format(apkBundle.size);
                clp_size.setText(displayZipSize);
            }
        }
        View container = (View) clp_size.getParent();
        if (container != null) {
            container.setVisibility(zipSizeExist ? View.VISIBLE : View.GONE);
        }
    }
}
