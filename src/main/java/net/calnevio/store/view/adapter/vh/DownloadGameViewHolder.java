/*
 * Binds one row of a download list: a game's icon, name, tags, download button, a "more" button
 * that opens a delete menu, and a red corner dot. bindData runs the base binding first, then sets
 * the first row's top margin, shows or hides the more button from the "isPresetPkg" flag, attaches
 * click listeners and refreshes the red dot. bindDownloadButton decides from the "installedInfo"
 * entry whether the installed copy is updatable, and wires a text selector and a report callback
 * that both branch on that answer. Taps on the row or on the more button reach onClick2, which
 * either reports the game click and clears the red dot or opens the menu. The menu's delete item
 * runs handleMoreClick against the "dbDownloadRecord" and "taskRemoveStrategy" entries of the
 * item's DataWrapper.
 */
package net.calnevio.store.view.adapter.vh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.List;

import app.context.AppContext;
import app.download.DownloadInstaller;
import app.download.DownloadRestorer;
import app.download.db.DbDownloadRecord;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.game.H5PackageInfo;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import app.statistics.events.EventBundleHelper;
import viewmodel.ViewModels;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.DownloadViewModel;

public class DownloadGameViewHolder extends GameItemHolder<Game> {

    /**
     * The more button: it is hidden for preset packages, serves as the identity for More events
     * and is the anchor the popup menu is placed against.
     */
    private final View moreView;
    /**
     * Red corner dot; onShowEvent and onCornerMarkClick read its visibility rather than the
     * record, so it carries the state set by updateRedDot.
     */
    private final View redDotView;
    /**
     * 6dp converted to pixels once at construction; applied only as the first row's top margin.
     */
    private final int marginTop;

    public DownloadGameViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        super(holder);
        moreView = itemView.findViewById(R.id.more);
        redDotView = itemView.findViewById(R.id.red_dot);
        marginTop = DisplayUtil.dpToPx(6);
    }

    /**
     * Builds the download button's callback. checkUpdate and oldVersionCode are captured at bind
     * time, so a later change to the installed info has no effect until bindDownloadButton runs
     * again.
     */
    private GameBinder.ReportCallback createDownloadListener(final boolean checkUpdate, final Long oldVersionCode) {
        return new DownloadStateHandler() {
            @Override
            public EventBuilder buildReport(ViewContext context, Object key, Game game, AppState state) {
                // key is cast to DataWrapper, matching the dataWrapper that bindDownloadButton
                // hands to helper.bindData.
                EventBuilder builder = createStatisticsEvent(context, (DataWrapper) key, "Click");

                // 50: the installed version can be updated
                boolean actionUpdate = checkUpdate && state.status == 50;

                // When checkUpdate is false or the status differs, the label comes from the shared
                // GameItemHolder mapping; for example, checkUpdate true with status 50 yields
                // "update".
                String buttonLabel = actionUpdate ? "update" : GameItemHolder.getActionLabel(state, state.status);
                builder.getHeaderElement().setType("Button").setValue(buttonLabel);

                // Version params are added only for the update action and only when the game has
                // at least one bundle; version_code is the first bundle's updatedAt, and
                // old_version_code is left out when there was no installed info.
                if (actionUpdate) {
                    List<ApkBundle> bundles = game.bundles;
                    if (bundles != null && !bundles.isEmpty()) {
                        if (oldVersionCode != null) {
                            builder.putParam("old_version_code", oldVersionCode.toString());
                        }
                        builder.putParam("version_code", "" + game.bundles.get(0).updatedAt);
                    }
                }
                return builder;
            }

            @Override
            protected void onFailed(ViewContext context, Object key, Game game, AppState state, Event event) {
                // A failed update is retried by building a fresh versioned request and starting it
                // directly on the shared download client; a null builder means no retry. Other
                // failures get the default handling, then the same red-dot clearing as a row
                // click.
                if (checkUpdate) {
                    String e = EventBundleHelper.buildEventValue(event);
                    DownloadRequest.DownloadRequestBuilder request = DownloadRestorer.buildRequestWithVersion(
                            AppContext.getApplication(), game, true, e, event, 10000, oldVersionCode);
                    if (request != null) {
                        DownloadClientHolder.getClient().startDownload(request.setNetworkTypes(7).build(), null);
                    }
                } else {
                    super.onFailed(context, key, game, state, event);
                    onCornerMarkClick((DataWrapper<Game>) key, context);
                }
            }

            @Override
            protected void onPending(ViewContext context, Object key, Game game, AppState state, Event event) {
                DataWrapper dw = (DataWrapper) key;
                Boolean isPresetPkg = (Boolean) dw.get("isPresetPkg");
                // Preset packages are opened instead of going through the default pending
                // handling; a missing flag counts as false.
                if (isPresetPkg != null && isPresetPkg) {
                    GameItemHolder.openGame(game, context, dw, event);
                } else {
                    super.onPending(context, key, game, state, event);
                }
            }
        };
    }

    /**
     * True only when a latest bundle exists and DownloadInstaller.needsUpdate, given that bundle's
     * updatedAt, its md5 and the installed info, says so; no bundle means not updatable.
     */
    private static boolean isUpdatable(Game game, H5InstalledInfo info) {
        ApkBundle bundle = DownloadTableMapper.getLatestBundle(game);
        if (bundle == null) {
            return false;
        }
        return DownloadInstaller.needsUpdate(bundle.updatedAt, bundle.md5, info);
    }

    /**
     * Passes the removal strategy, the game's numeric id as text and the id parsed from the game
     * link to DownloadInstaller.uninstallByKeyId2; handleMoreClick runs it off the main thread
     * through ThreadUtils.execute.
     */
    private static void saveDownloadStat(final String taskRemoveStrategy, Game game, String gameId) {
        String gameIdStr = "" + game.id;
        DownloadInstaller.uninstallByKeyId2(taskRemoveStrategy, gameIdStr, gameId);
    }

    /**
     * Delete action of the menu. Without a download record the item is handled as an installed H5
     * package: it needs "installedInfo" and a non-empty game id parsed from the link, or nothing
     * happens. With a record, the task's attributes are updated with the removal strategy by
     * downloadId, and a Delete tab event is built from the click's builder.
     */
    private static void handleMoreClick(DbDownloadRecord dbDownloadRecord, DataWrapper<Game> dataWrapper, final String taskRemoveStrategy, final EventBuilder builder, View view) {
        if (dbDownloadRecord == null) {
            final Game game = dataWrapper.getData();
            H5PackageInfo info = (H5PackageInfo) dataWrapper.get("installedInfo");
            if (info != null) {
                final String gameId = H5PackageManager.getGameIdFromUrl(game.link);
                if (!TextUtils.isEmpty(gameId)) {
                    ThreadUtils.execute(() -> saveDownloadStat(taskRemoveStrategy, game, gameId));
                }
            }
        } else {
            DownloadClientHolder.getClient().updateTaskAttrs(taskRemoveStrategy, dbDownloadRecord.downloadRecord.downloadId);
            builder.getHeaderElement()
                    .setType("Tab").setValue("Delete")
                    .buildEvent();
        }
    }

    private void onMenuItemClick(final PopupWindow popupWindow, int gameHashCode, final View.OnClickListener listener, View v) {
        // Dismissed first, so the menu closes even when the click is then dropped.
        popupWindow.dismiss();
        // The holder may have been rebound to another game while the menu was open
        if (gameHashCode != System.identityHashCode(getData2())) {
            return;
        }
        // A null listener only closes the menu.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Asks the statistics policy whether this context and key are paired; bindData reports a More
     * Show event only when they are not.
     */
    private boolean shouldShowPresetButton(ViewContext context, Object key) {
        return statistics.getPolicy().isPaired(context, key);
    }

    /**
     * Returns null when the item has no download record or the record has no extra; otherwise
     * returns the extra's raw redDotStatus.
     */
    private Integer getRedDotStatus(final DataWrapper<Game> dataWrapper) {
        DbDownloadRecord record = (DbDownloadRecord) dataWrapper.get("dbDownloadRecord");
        if (record == null) {
            return null;
        }

        MyDownloadExtra extra = record.downloadRecord.extra;
        if (extra != null) {
            return extra.redDotStatus;
        }
        return null;
    }

    private void setButtonTextSelector(boolean isUpdatable, DownloadButton button) {
        DownloadButton.TextSelector selector = button.createDefaultTextSelector();
        if (isUpdatable) {
            button.setTextSelector(new UpdateTextSelector(selector));
        } else {
            button.setTextSelector(selector);
        }
    }

    private void updateRedDot(final DataWrapper<Game> dataWrapper) {
        Integer status = getRedDotStatus(dataWrapper);
        // The dot shows only for a status of exactly 1; null, 0 or any other value hides it, so a
        // recycled row does not keep a stale dot.
        if (status == null || status != 1) {
            redDotView.setVisibility(View.GONE);
        } else {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a More tab event for the given action name, with the game id as id and moreView as
     * identity; used for Show on bind and for Click on tap.
     */
    private Event reportMoreClick(ViewContext context, String eventName, final DataWrapper<Game> dataWrapper) {
        Game game = dataWrapper.getData();
        return createStatisticsEvent(context, dataWrapper, eventName)
                .convertWith(game)
                .getHeaderElement()
                .setIdentityOf(moreView)
                .setType("Tab").setId(String.valueOf(game.id)).setValue("More")
                .buildEvent();
    }

    /**
     * Clears the red dot after the user interacts with the row. Does nothing unless the dot is
     * visible and the item has a download record with a non-empty downloadId.
     */
    private void onCornerMarkClick(final DataWrapper<Game> game, ViewContext context) {
        DbDownloadRecord record = (DbDownloadRecord) game.get("dbDownloadRecord");
        if (redDotView.getVisibility() != View.VISIBLE
                || record == null
                || TextUtils.isEmpty(record.downloadRecord.downloadId)) {
            return;
        }

        final int gameId = game.getData().id;
        // Hidden before the extra is refreshed, so the view changes even when no activity is found
        // below.
        redDotView.setVisibility(View.GONE);

        MyDownloadExtra extra = record.downloadRecord.extra;
        // The record's extra is replaced by what DownloadViewModel.fetchDownloadExtra returns for
        // this downloadId; a missing activity returns early and skips the CornerMark Click event.
        // A null extra skips the refresh but is still reported.
        if (extra != null) {
            androidx.fragment.app.FragmentActivity activity = ActivityUtils.getActivity(context);
            if (activity == null) {
                return;
            }

            DownloadViewModel viewModel = ViewModels.getProvider(activity)
                    .get(DownloadViewModel.class);
            DownloadRecordTable downloadRecord = record.downloadRecord;
            downloadRecord.extra = viewModel.fetchDownloadExtra(downloadRecord.downloadId, extra);
        }

        createStatisticsEvent(context, game, "Click")
                .getHeaderElement()
                .setType("CornerMark").setId("" + gameId).setIdentityOf(new Object())
                .buildEvent();
    }

    @Override
    protected void onShowEvent(Event previousEvent, ViewContext context, DataWrapper<Game> dataWrapper) {
        // A new Object per call gives each Show event its own identity. The CornerMark Show below
        // is sent only while the red dot is visible, so it follows whatever updateRedDot last set.
        createStatisticsEvent(context, dataWrapper, "Show")
                .getHeaderElement()
                .setType("Button").setIdentityOf(new Object())
                .buildEvent();

        // exposure redDot
        final int gameId = dataWrapper.getData().id;
        if (redDotView.getVisibility() == View.VISIBLE) {
            createStatisticsEvent(context, dataWrapper, "Show")
                    .getHeaderElement()
                    .setType("CornerMark").setId("" + gameId).setIdentityOf(new Object())
                    .buildEvent();
        }
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        final ImageView iconView = itemView.findViewById(R.id.icon);

        // Clips the icon to a rounded rectangle with an 8dp radius, computed from the view's
        // current size each time the outline is requested.
        OutlineHelper.apply(iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int r = DisplayUtil.dpToPx(8);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });

        // Hands the row's views to the base builder: download button, icon, name as title and tags
        // as subtitle.
        return new GameViewHolder.Builder<Game>(this)
                .withDownloadButton(itemView.findViewById(R.id.button))
                .withIconView(iconView)
                .withTitleView(itemView.findViewById(R.id.name))
                .withSubtitleView(itemView.findViewById(R.id.tags));
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, final DataWrapper<Game> dataWrapper,
                     Game payloadsObject, final List<Object> payloads) {
        // Base binding runs first; the steps below adjust layout, listeners and the dot on top of
        // it.
        super.bindData(host, requestFactory, dataWrapper, payloadsObject, payloads);

        // First item top margin
        Object listPosition = dataWrapper.get("listPosition");
        // Only an Integer 0 under "listPosition" changes the margin: the top becomes marginTop and
        // the other three margins are kept. Params that are not MarginLayoutParams are left alone.
        if (listPosition instanceof Integer && (Integer) listPosition == 0) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(
                        marginLayoutParams.leftMargin,
                        marginTop,
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                );
            }
        }

        Boolean isPresetPkg = (Boolean) dataWrapper.get("isPresetPkg");
        // Preset packages have no more button, and its listener is removed so a recycled view
        // cannot open the menu for them.
        if (isPresetPkg != null && isPresetPkg) {
            moreView.setVisibility(View.GONE);
            moreView.setOnClickListener(null);
        } else {
            moreView.setVisibility(View.VISIBLE);
            if (!shouldShowPresetButton(host.getContext(), moreView)) {
                reportMoreClick(host.getContext(), "Show", dataWrapper);
            }
            bindClickListener(moreView, host, dataWrapper);
        }
        // The row listener is bound in both branches.
        bindClickListener(itemView, host, dataWrapper);

        // Runs last, so the dot reflects the current record before the show events read it.
        updateRedDot(dataWrapper);
    }

    @Override
    public void bindIcon(ViewContext context, ImageView imageView, RequestFactory requestFactory, Game game) {
        // The host activity's configuration uiMode is passed as the image request's context id;
        // ImageUtil picks the placeholder from the icon link.
        final int contentId = HostActivityHelper.getHostFragmentActivity(context).getResources().getConfiguration().uiMode;
        Drawable placeHolder = ImageUtil.getPlaceholder(game.iconPictureLink, imageView.getResources());
        requestFactory
                .setContextId(contentId)
                .load(12, placeHolder)
                .loadUrl(game.iconPictureLink)
                .into(imageView);
    }

    protected View.OnClickListener createMoreClickListener(final ViewHolderHost host,
                                                           final DataWrapper<Game> dataWrapper,
                                                           final EventBuilder builder,
                                                           final String taskRemoveStrategy,
                                                           DbDownloadRecord dbDownloadRecord) {
        // Protected factory for the delete item's action; the listener forwards the record,
        // wrapper, strategy and builder to handleMoreClick.
        return v -> handleMoreClick(dbDownloadRecord, dataWrapper, taskRemoveStrategy, builder, v);
    }

    public void bindButtonSuper(ViewContext context, DownloadButton downloadButton,
                                DataWrapper<Game> dataWrapper, Game game, androidx.collection.ArrayMap<String, String> exMap) {
        // Exposes the base GameItemHolder button binding, bypassing the update-aware override in
        // this class.
        super.bindDownloadButton(context, downloadButton, dataWrapper, game, exMap);
    }

    @Override
    public void bindSubtitle(ViewContext context, TextView tagsView, Game game) {
        StringBuilder stringBuilder = joinTags(game.tags);
        // joinTags may return null; null or empty text clears and hides the tags view.
        if (stringBuilder == null || stringBuilder.length() == 0) {
            tagsView.setText(null);
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setText(stringBuilder);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Unbinds the download button's helper, which bindDownloadButton bound to AppStateManager.
        downloadHelper.downloadButton.helper.unbind();
    }

    @Override
    public void bindDownloadButton(ViewContext context, DownloadButton downloadButton,
                           DataWrapper<Game> dataWrapper, Game game, androidx.collection.ArrayMap<String, String> exMap) {
        final H5InstalledInfo info = (H5PackageInfo) dataWrapper.get("installedInfo");
        // Updatable only when installed info exists and the latest bundle needs an update; without
        // installed info oldVersionCode stays null and the update label, params and retry are all
        // off.
        final boolean isUpdatable = info != null && isUpdatable(game, info);

        setButtonTextSelector(isUpdatable, downloadButton);

        AppStateManager appStateManager = AppStateManager.getInstance();

        Long oldVersionCode = null;
        if (info != null) {
            // Boxed so that buildReport can leave out old_version_code when no installed info was
            // found.
            oldVersionCode = Long.valueOf(info.versionCode);
        }
        GameBinder.ReportCallback reportCallback = createDownloadListener(isUpdatable, oldVersionCode);
        downloadButton.helper.bindData(appStateManager, context, dataWrapper, reportCallback);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context,
                               DataWrapper<Game> dataWrapper, Game game, EventBuilder builder) {
        // For the more button the menu is shown before the Click event is reported; for the row,
        // the game click is reported and then the red dot is cleared.
        if (view == moreView) {
            showDownloadMenu(host, dataWrapper, game, builder);
            reportMoreClick(context, "Click", dataWrapper);
        } else if (view == itemView) {
            GameItemHolder.reportGameClick(game, context, dataWrapper, builder);
            onCornerMarkClick(dataWrapper, context);
        }
    }

    /**
     * Wraps the button's default text selector: status 50 shows the update string, and every other
     * status falls through to the default.
     */
    private static class UpdateTextSelector implements DownloadButton.TextSelector {

        private final DownloadButton.TextSelector delegate;

        public UpdateTextSelector(DownloadButton.TextSelector delegate) {
            this.delegate = delegate;
        }

        @Override
        public String selectText(Context context, AppState appState) {
            if (appState.status == 50) {
                return context.getString(R.string.appcenter_appcenter_update_text);
            }
            return delegate.selectText(context, appState);
        }
    }

    /**
     * Pops a menu with one delete item next to the more button. It returns without showing
     * anything when no host activity is found or the decor view has no height yet, and in those
     * cases no Delete Show event is sent.
     */
    protected void showDownloadMenu(final ViewHolderHost host,
                                    final DataWrapper<Game> dataWrapper,
                                    Game game, final EventBuilder builder) {
        ViewContext context = host.getContext();
        Activity activity = HostActivityHelper.getHostFragmentActivity(context);
        if (activity == null) {
            return;
        }

        // Both values may be null; handleMoreClick treats a null record as an installed H5
        // package.
        DbDownloadRecord record = (DbDownloadRecord) dataWrapper.get("dbDownloadRecord");
        String taskRemoveStrategy = (String) dataWrapper.get("taskRemoveStrategy");

        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_download_menu, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        final View.OnClickListener listener = createMoreClickListener(host, dataWrapper, builder, taskRemoveStrategy, record);
        // The identity hash of the shown game is captured so that onMenuItemClick can drop the
        // click if the row is rebound while the menu is open.
        final int gameHashCode = System.identityHashCode(game);

        View deleteBtn = contentView.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(v -> onMenuItemClick(window, gameHashCode, listener, v));

        int[] btnLoc2Window = new int[2];
        // The more button's y position in window coordinates decides whether the menu drops down
        // or opens upward.
        moreView.getLocationInWindow(btnLoc2Window);

        int loc = btnLoc2Window[1];
        int moreViewHeight = moreView.getHeight();
        View decorView = activity.getWindow().getDecorView();
        int decorHeight = decorView.getHeight();
        if (decorHeight <= 0) {
            return;
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int margin4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

        // exposure delete button
        dataWrapper.beginEvent(statistics)
                .attachTo(context)
                .setActionName("Show")
                .convertWith(game)
                .getHeaderElement()
                .setIdentityOf(new Object())
                .setType("Tab").setValue("Delete")
                .buildEvent();

        // If the button's top is in the upper half of the decor view, the menu drops below it,
        // shifted 110dp toward the start and 4dp down. Otherwise it is placed from the top-end
        // corner, 80dp from the end, with y = loc - 64dp + half the button height - 4dp. For
        // example, at density 2 with loc 1500, decorHeight 2000 and a 40px button, 1500 > 1000, so
        // y = 1500 - 128 + 20 - 8 = 1384.
        if (loc <= (decorHeight >> 1)) {
            int dxDp94 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, dm);
            PopupWindowCompat.showAsDropDown(window, moreView, -dxDp94, margin4, Gravity.TOP | Gravity.START);
        } else {
            int dy = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, dm);
            int dxDp80 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);

            int x = dxDp80;
            int y = loc - dy + (moreViewHeight >> 1) - margin4;
            window.showAtLocation(moreView, Gravity.TOP | Gravity.END, x, y);
        }
    }
}
