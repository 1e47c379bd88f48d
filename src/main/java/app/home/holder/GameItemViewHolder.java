/*
 * Binds one Game into a feed row: a rounded icon, title, category-and-tag subtitle, badge, rating,
 * download size, and a download button whose label comes from getStateText. Optional extras on the
 * DataWrapper also shape the row: divider visibility, top padding for the first row, background
 * colour, and experiment, trace and query ids for statistics. Button clicks are reported with an
 * action label and open the game only for certain type and status values. Clicks on the row itself
 * go through reportGameClick. The static helpers work without an instance.
 */
package app.home.holder;

import n.a.a.t.SizeUtils;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import download.IdRes;
import app.download.StringRes;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;
import java.util.Locale;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.FileSizeUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameItemViewHolder extends GameItemHolder<Game> implements DownloadButton.TextSelector {

    /**
     * Returns null when category is empty; otherwise returns category followed by each non-null
     * tag name that differs from it, joined by " · ". Example: category "Action" with tags [null,
     * "Action", "Puzzle"] gives "Action · Puzzle".
     */
    public static String joinTags(String category, Tag[] tags) {
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(category);
        if (tags != null && tags.length > 0) {
            for (Tag t : tags) {
                if (t == null) {
                    continue;
                }
                if (category.equals(t.name)) {
                    continue;
                }
                builder.append(" · ").append(t.name);
            }
        }
        return builder.toString();
    }

    /**
     * Branches on fixed values of state.status. The values 10 and 5 share one text, as do 30 and 50.
     */
    public static String getStateText(Context context, AppState state) {
        // Every branch assigns a value, so the result is always a resource label or a percentage
        // string.
        String stateText = null;
        if (state.status == 10 || state.status == 5) {
            stateText = context.getString(StringRes.waiting);
        } else if (state.status == 20) {
            /*下载中*/
            float downloadPct = state.progress / 100f;
            // Progress is divided by 100 before formatting, so a progress of 4567 becomes 45.67
            // and prints as "45.7%". Locale.US keeps the decimal point the same on every device
            // locale.
            String formatPct = String.format(Locale.US, "%.1f%%", downloadPct);
            stateText = formatPct;
        } else if (state.status == 25) {
            /*继续下载*/
            stateText = context.getString(StringRes.continue_download);
        } else if (state.status == 30) {
            stateText = context.getString(StringRes.play);
        } else if (state.status == 15) {
            /*下载失败*/
            stateText = context.getString(StringRes.retry);
        } else if (state.status == 40) {
            stateText = context.getString(StringRes.installing);
        } else if (state.status == 50) {
            stateText = context.getString(StringRes.play);
        } else if (state.status == 45) {
            stateText = context.getString(StringRes.failed);
        } else {
            // status values not matched above fall through to a check on type, then status == 0, then an
            // installed-H5 check on link.
            if (state.type == 0) {
                stateText = context.getString(StringRes.install);
            } else {
                if (state.status == 0) {
                    stateText = context.getString(StringRes.play);
                } else {
                    // link is treated as the H5 game name; an empty link, or one not reported as
                    // installed, gives the download label.
                    String h5GameName = state.link;
                    if (!TextUtils.isEmpty(h5GameName) && H5PackageManager.isH5GameInstalled(h5GameName)) {
                        stateText = AppContext.getResources2().getString(StringRes.play);
                    } else {
                        stateText = AppContext.getResources2().getString(StringRes.download);
                    }
                }
            }
        }
        return stateText;
    }

    /**
     * Label for click reports: "play" when Game.noZip holds for the game, otherwise the inherited
     * getActionLabel for the state's type.
     */
    public static String getActionText(Game game, AppState state) {

        if (Game.noZip(game)) {
            return "play";
        }
        return getActionLabel(state, state.type);
    }

    /**
     * Changes visibility only when the dividerVisibility extra is a Boolean; any other value
     * leaves the divider as it was.
     */
    public static void bindDividerVisibility(View divider, DataWrapper<Game> wrapper) {
        Object visible = wrapper.getExtra("dividerVisibility");
        if (visible instanceof Boolean) {
            divider.setVisibility((Boolean) visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Per-holder badge binder used by bindBadge.
     */
    private final BadgeHelper downloadHelper2 = new BadgeHelper();
    protected final View lineView;
    private final TextView rateView;
    private final TextView downloadSizeView;
    protected final View rateAndSizeLayout;


    /**
     * Looks up the rate, size, divider and layout views once. rateAndSizeLayout may be null, which
     * setRateAndSizeVisible tolerates.
     */
    public GameItemViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        lineView = itemView.findViewById(IdRes.view_line);
        rateView = itemView.findViewById(IdRes.tv_rate);
        downloadSizeView = itemView.findViewById(IdRes.tv_download_size);
        rateAndSizeLayout = itemView.findViewById(IdRes.ll_rate_and_download_size);
    }

    /**
     * Called by the base class to collect the views it binds. The button's text is delegated back
     * to selectText, so button labels follow getStateText.
     */
    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        ImageView icon = itemView.findViewById(IdRes.iv_icon);
        OutlineHelper.apply(icon, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Clips the icon to a rectangle with 12dp corners, recomputed from the view's
                // current size.
                outline.setRoundRect(0, 0,
                        view.getWidth(), view.getHeight(),
                        DisplayUtil.dpToPx(12));
            }

        });
        TextView title = itemView.findViewById(IdRes.tv_title);
        DownloadButton button = itemView.findViewById(IdRes.tv_play);
        button.setTextSelector(this);
        TextView subTitle = itemView.findViewById(IdRes.tv_tags);
        AppCompatImageView downloadBadge = itemView.findViewById(IdRes.iv_zip);
        return new GameViewHolder.Builder<Game>(this)
                .withIconView(icon)
                .withTitleView(title)
                .withSubtitleView(subTitle)
                .withBadgeView(downloadBadge)
                .withDownloadButton(button);
    }

    @Override
    protected GameBinder.ReportCallback createButtonListener() {
        return new DownloadStateHandler() {
            @Override
            public EventBuilder buildReport(ViewContext context, Object wrapper, Game game, AppState state) {
                // Click reports reuse createStatisticsEvent, so they carry the same wrapper extras
                // as other events from this row.
                EventBuilder builder = GameItemViewHolder.this.createStatisticsEvent(context, (DataWrapper<Game>) wrapper, "Click");
                builder.getHeaderElement().setType("Button").setAction(getActionText(game, state));
                return builder;
            }

            @Override
            protected void launchGame(ViewContext context, Object wrapper, Game data, AppState state, Event event) {
                int actionCode = state.type;
                // Only type 1 or status 50 opens the game here; other combinations do nothing in
                // this callback.
                if (actionCode == 1 || state.status == 50) {
                    openGame(data, context, (DataWrapper<Game>) wrapper, event);
                }
            }
        };
    }

    @Override
    public void bindData(@NonNull ViewHolderHost viewHolder, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<Game> wrapper, @NonNull Game game, @NonNull List<Object> payloads) {
        // Base binding runs first, then the styling driven by the wrapper.
        super.bindData(viewHolder, requestFactory, wrapper, game, payloads);
        applyFirstItemPadding(wrapper);
        bindDividerVisibility(lineView, wrapper);
        bindClickListener(itemView, viewHolder, wrapper);
        applyItemBackground(itemView, wrapper);
        // An empty rate skips setText and leaves whatever text the view already had.
        if (!TextUtils.isEmpty(game.rate)) {
            rateView.setText(game.rate);
        }
        /*仅 type 为 1 时显示大小*/
        String downloadSize;
        boolean show = true;
        // Size is shown only for type 1 with a non-null first bundle. For example, a type-0 game
        // or a null first bundle shows "--" and hides the whole rate-and-size group.
        if (game.type == 1 && game.bundles != null && game.bundles.size() > 0) {
            ApkBundle apkBundle = game.bundles.get(0);
            if (apkBundle != null) {
                downloadSize = SizeUtils.format(apkBundle.size);
            } else {
                downloadSize = "--";
                show = false;
            }
        } else {
            downloadSize = "--";
            show = false;
        }
        downloadSizeView.setText(downloadSize);
        setRateAndSizeVisible(show);
    }

    private void applyFirstItemPadding(DataWrapper<Game> wrapper) {
        // Only the row at adapter position 0 uses the firstItemPaddingTop extra, applied as top
        // padding. It is skipped unless the value is an Integer and the layout params are
        // MarginLayoutParams.
        if (holder.getAdapterPosition() == 0) {
            Object topMarginObj = wrapper.getExtra("firstItemPaddingTop");
            if (topMarginObj != null && topMarginObj instanceof Integer) {
                if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    itemView.setPadding(itemView.getPaddingLeft(), (int) topMarginObj, itemView.getPaddingRight(), itemView.getPaddingBottom());
                }

            }
        }
    }

    private void applyItemBackground(View itemView, DataWrapper<Game> wrapper) {
        Object myViewBgColor = wrapper.getExtra("itemBgColor");
        // A missing or non-Integer colour clears the background, so a reused row does not keep the
        // colour of an earlier item.
        if (myViewBgColor instanceof Integer) {
            itemView.setBackgroundColor((int) myViewBgColor);
        } else {
            itemView.setBackground(null);
        }
    }

    @Override
    public String selectText(Context context, AppState state) {
        return getStateText(context, state);
    }

    @Override
    public void bindIcon(ViewContext context, ImageView imageView, RequestFactory requestFactory, Game item) {
        // The placeholder is chosen from the icon link. The host activity's uiMode is passed as
        // the context id before the image loads.
        Drawable fallbackIcon = ImageUtil.getPlaceholder(item.iconPictureLink, imageView.getResources());
        requestFactory.setContextId(HostActivityHelper.getHostFragmentActivity(context)
                .getResources().getConfiguration().uiMode)
                .load(12, fallbackIcon)
                .loadUrl(item.iconPictureLink)
                .into(imageView);
    }

    @Override
    public void bindSubtitle(ViewContext context, TextView subTitle, Game game) {
        /*分类 · tag1 · tag2*/
        String tags = joinTags(game.category, game.tags);
        // An empty result from joinTags, including the null returned for an empty category, hides
        // the subtitle.
        if (TextUtils.isEmpty(tags)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(tags);
        }
    }

    @Override
    public void bindBadge(ViewContext host, AppCompatImageView downloadBadge, DataWrapper<Game> wrapper, RequestFactory requestFactory, Game game) {
        downloadHelper2.bind(host, downloadBadge, game, 8, 3);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost viewHolder, ViewContext context, DataWrapper<Game> wrapper, Game game, EventBuilder builder) {
        // Only clicks on the whole row are reported here; other views are ignored in this method.
        if (v == itemView) {
            reportGameClick(game, context, wrapper, builder);
        }
    }

    /**
     * Hides or shows the whole group, so the rating disappears along with the size.
     */
    protected void setRateAndSizeVisible(boolean visible) {
        if (rateAndSizeLayout != null) {
            rateAndSizeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected EventBuilder createStatisticsEvent(ViewContext context, DataWrapper<Game> wrapper, String artificial) {
        // Adds optional wrapper extras to the base event: abExpId becomes the trace name, traceId
        // the "trace-id" param, and original_query a param of the same name. Values that are not
        // Strings are skipped.
        EventBuilder builder = super.createStatisticsEvent(context, wrapper, artificial);
        Object val = wrapper.getExtra("abExpId");
        if (val instanceof String) {
            builder.setTraceName((String) val);
        }
        val = wrapper.getExtra("traceId");
        if (val instanceof String) {
            builder.putParam("trace-id", (String) val);
        }
        val = wrapper.getExtra("original_query");
        if (val instanceof String) {
            builder.putParam("original_query", (String) val);
        }
        return builder;
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }
}
