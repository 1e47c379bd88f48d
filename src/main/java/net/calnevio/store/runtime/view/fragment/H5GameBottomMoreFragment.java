/*
 * Bottom sheet shown over a running H5 web game, with the game's icon and name, shortcut, download
 * and exit buttons, a download progress bar, an offline guide and a recommendation list. initView
 * finds the views and starts with the download buttons hidden. bindData then takes the Game from
 * the shared H5GameViewModel, or waits for its live data, and hands it to bindGame. bindGame
 * rewrites the argument, watches for a failure before watching download state, loads
 * recommendations and builds the shortcut URI. The view model is shared with the host activity and
 * carries the running flag, the exit address and the height applied to the bottom root.
 */
package net.calnevio.store.runtime.view.fragment;

import n.a.a.t.SizeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.ActionRecord;

import app.context.AppContext;

import com.transsion.game.download.DownloadState;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.GameKey;

import download.ColorRes;
import app.download.DownloadStateManagerFactory;
import app.download.DrawableRes;
import download.IdRes;
import resources.LayoutIds;
import app.download.StringRes;

import viewmodel.ViewModels;

import list.ListItem;

import java.util.List;

import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.IntentUtil;
import net.calnevio.store.ahacomponent.util.ShortcutHelper;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.view.ShortcutCreatorActivity;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.runtime.widget.ConnectNetGuideView;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.FileSizeUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.util.WindowUtil;

import network.NetworkMonitor;

import app.viewmodel.CategoryViewModel;
import app.viewmodel.H5GameViewModel;

public class H5GameBottomMoreFragment extends H5GameDialogFragment implements View.OnClickListener {
    private AppCompatImageView iconImage;
    private AppCompatTextView nameText;
    private LinearLayout bottomRoot;
    private LinearLayout downloadInfoLayout;
    private AppCompatTextView zipSizeText;
    private View shortcutView;
    private View shortcutBgView;
    private View shortcutIcon;
    private View shortcutText;
    private View downloadView;
    private View downloadBgView;
    private AppCompatImageView downloadIcon;
    private TextView downloadText;
    private FrameLayout iconBgLayout;
    private ProgressBar progressBar;
    private ConnectNetGuideView connectNetGuideView;
    /**
     * Created in initView with this fragment as owner, filled by setRecommendData and detached
     * again in onDestroyView.
     */
    private AhaListAdapter recommendAdapter;
    /**
     * Stays null until bindGame calls buildShortcutUri, and createShortcut returns early while it
     * is null.
     */
    private Uri shortcutUri;
    private RecyclerView recommendRecycler;
    /**
     * Set when an exit click starts a widget pin request instead of exiting; onResume clears it
     * and finishes the exit.
     */
    private boolean pendingExit;
    /**
     * Kept in a field so a later bindData passes the same instance again; LiveData ignores a
     * second observe of one observer with the same owner.
     */
    private Observer<Game> gameObserver;
    /**
     * Once true it is never reset, so the download toast appears at most once per fragment
     * instance.
     */
    private boolean toastShown;

    /**
     * Logs a Show event for button index 1 under the Game element; initView calls it once per view
     * creation.
     */
    private void trackButtonShown() {
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Show")
                .getSubElement()
                .setType("Game")
                .setName("Game")
                .setIndex(1)
                .getRootElement()
                .setType("Button")
                .setName("Button")
                .setIndex(1)
                .getBuilder()
                .buildEvent();
    }

    /**
     * Sizing is applied only in portrait, so landscape keeps the widths from the layout. Count
     * starts at 3 and drops by one for each of the download and shortcut buttons that is GONE. For
     * example, with download gone and shortcut visible, count is 2, the name gets 124dp and the
     * shortcut gets 110dp. When both are gone the name takes 178dp.
     */
    private void updateButtonWidths() {
        if (DisplayUtil.isLandscape(getResources())) {
            return;
        }

        int count = 3;

        if (downloadView.getVisibility() == View.GONE) {
            count -= 1;
        }

        if (shortcutView.getVisibility() == View.GONE) {
            count -= 1;
        }

        switch (count) {
            case 3:
                downloadView.getLayoutParams().width = DisplayUtil.dpToPx(70.0F);
                shortcutView.getLayoutParams().width = DisplayUtil.dpToPx(70.0F);
                nameText.getLayoutParams().width = DisplayUtil.dpToPx(90.0F);
                break;
            case 2:
                nameText.getLayoutParams().width = DisplayUtil.dpToPx(124.0F);
                // With two slots left, only the visible button is widened to 110dp; the hidden one
                // keeps its old width.
                if (shortcutView.getVisibility() == View.GONE) {
                    downloadView.getLayoutParams().width = DisplayUtil.dpToPx(110.0F);
                } else {
                    shortcutView.getLayoutParams().width = DisplayUtil.dpToPx(110.0F);
                }
                break;
            case 1:
                nameText.getLayoutParams().width = DisplayUtil.dpToPx(178.0F);
                break;
            case 0:
                break;
        }
    }

    /**
     * The activity check stops a late live-data delivery from touching a finishing host.
     */
    private void setRecommendData(List<ListItem<?>> data) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        // In landscape a list of more than two items loses its second entry, so 3 items become 2.
        // This modifies the list object it was given, which can be the value held by the category
        // live data.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && data.size() > 2) {
            data.remove(1);
        }

        recommendAdapter.setItems(data);
    }

    /**
     * The download click event is passed to the host so startGameTask can use it. Nothing happens
     * at all, not even the toast, when the host is not an H5WebGameActivity.
     */
    private void forwardDownloadEvent(Event event) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof H5WebGameActivity) {
            ((H5WebGameActivity) activity).startGameTask(event, true);
            showDownloadToast();
        }
    }

    /**
     * Logs the ADD click, then asks H5GameViewModel.verify with the prefixed game key, the
     * shortcut URI, the name and the icon link. The returned live data's Boolean goes to
     * onShortcutCreated.
     */
    private void createShortcut() {
        if (shortcutUri == null) {
            return;
        }

        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Click")
                .getSubElement()
                .setType("Game")
                .setName("Game")
                .setIndex(1)
                .getRootElement()
                .setName("Button")
                .setName("ADD")
                .setIndex(3)
                .getBuilder()
                .buildEvent();

        final H5GameViewModel model = ViewModels.of(requireActivity()).get(H5GameViewModel.class);
        // The same prefixed key is used by initView and onClick when they check
        // ShortcutHelper.hasShortcut, so the checks and the creation agree.
        String id = ShortcutCreatorActivity.prefixedKey(String.valueOf(argument.gameId));
        model.verify(id, shortcutUri.toString(),
                argument.name, argument.iconPictureLink)
                .observe(this, this::onShortcutCreated);
    }

    /**
     * Unlike hideDownloadViews, this does not call updateButtonWidths, so callers that need the
     * widths redone must call it themselves.
     */
    private void hideShortcutViews() {
        shortcutText.setVisibility(View.GONE);
        shortcutIcon.setVisibility(View.GONE);
        shortcutBgView.setVisibility(View.GONE);
        shortcutView.setVisibility(View.GONE);
    }

    /**
     * When loading is true the button gets the normal icon and text colour and is clickable;
     * otherwise it gets the gray icon and colour and ignores clicks. Either way all four download
     * views are made visible, a Show event is logged, and the widths are recomputed for the
     * restored button.
     */
    private void setDownloadState(String text,
                                  boolean loading) {
        if (loading) {
            downloadIcon.setImageDrawable(ResourcesCompat.getDrawable(AppContext.getResources2(), DrawableRes.ic_h5_download, null));
            downloadText.setTextColor(
                    ResourcesCompat.getColor(AppContext.getResources2(), ColorRes.instant_text_color1, null)
            );
            downloadView.setClickable(true);
        } else {
            downloadIcon.setImageDrawable(ResourcesCompat.getDrawable(AppContext.getResources2(), DrawableRes.ic_h5_download_gray, null));
            downloadText.setTextColor(
                    ResourcesCompat.getColor(AppContext.getResources2(), ColorRes.instant_text_color4, null)
            );
            downloadView.setClickable(false);
        }
        downloadView.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadBgView.setVisibility(View.VISIBLE);
        downloadText.setVisibility(View.VISIBLE);
        downloadText.setText(text);

        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Show")
                .getSubElement()
                .setType("Game")
                .setName("Game")
                .setIndex(1)
                .getRootElement()
                .setName("Button")
                .setName("Download")
                .setIndex(2)
                .getBuilder()
                .buildEvent();
        updateButtonWidths();
    }

    /**
     * Publishes "exit" as the address value on the shared view model before the host page is
     * closed.
     */
    private void exitActivity(FragmentActivity activity) {
        final H5GameViewModel model = ViewModels.of(activity).get(H5GameViewModel.class);
        model.setAddressValue("exit");
        quitActivity();
    }

    /**
     * Casts the host to H5WebGameActivity, so this fragment must only be hosted by that activity.
     * The finishing and destroyed checks avoid calling exitPage twice on a closing page.
     */
    private void quitActivity() {
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Quit")
                .getHeaderElement()
                .setName("Button")
                .getBuilder()
                .buildEvent();
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ((H5WebGameActivity) activity).exitPage();
        }
    }

    private void hideDownloadViews() {
        downloadView.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        downloadBgView.setVisibility(View.GONE);
        downloadText.setVisibility(View.GONE);
        updateButtonWidths();
    }

    /**
     * Hides the whole icon background layout, which holds the progress bar, so setProgress must
     * show it again.
     */
    private void hideProgress() {
        iconBgLayout.setVisibility(View.GONE);
    }

    /**
     * Packs the argument into a deep-link URI with the app scheme and authority h5webgame. Null
     * numeric fields become empty strings, so a null gameId gives id= while 42 gives id=42. The
     * back-target parameters point back to the main screen's home tab. The source URL, MD5 and
     * size are added only when argument.hasSource() is true.
     */
    private void buildShortcutUri() {
        Uri.Builder builder = new Uri.Builder()
                .scheme(AppContext.getScheme())
                .authority("h5webgame")
                .appendQueryParameter("utm_source", "Shortcut")
                .appendQueryParameter("id", argument.gameId != null ? String.valueOf(argument.gameId) : "")
                .appendQueryParameter("name", argument.name)
                .appendQueryParameter("link", argument.link)
                .appendQueryParameter("iconPictureLink", argument.iconPictureLink)
                .appendQueryParameter("themePictureLink", argument.themePictureLink)
                .appendQueryParameter("orientation", argument.orientation != null ? String.valueOf(argument.orientation) : "")
                .appendQueryParameter("lastUpdateTime", argument.lastUpdateTime != null ? String.valueOf(argument.lastUpdateTime) : "")
                .appendQueryParameter("category", argument.category)
                .appendQueryParameter("extra.back.target", "main")
                .appendQueryParameter("extra.back.target.tab", "home");

        if (argument.hasSource()) {
            builder.appendQueryParameter("sourceUrl", argument.sourceUrl);
            builder.appendQueryParameter("sourceMd5", argument.sourceMd5);
            builder.appendQueryParameter("sourceSize", argument.sourceSize != null ? String.valueOf(argument.sourceSize) : "");
        }
        shortcutUri = builder.build();
    }

    /**
     * Ignores a false result and leaves the sheet open. On success it reports a "shortcut"
     * ActionRecord stamped with the current time in milliseconds and the game id, or 0 when the id
     * is null. It then dismisses the sheet and hides the shortcut button.
     */
    private void onShortcutCreated(Boolean success) {
        if (!success) {
            return;
        }
        long nextId = System.currentTimeMillis();
        ActionRecord record = new ActionRecord.Builder("shortcut")
                .setStartTime(nextId)
                .setGameId(argument.gameId == null ? 0 : argument.gameId)
                .build();
        GamePlayHelper.reportEvent(record);
        dismissDialog();
        hideShortcutViews();
    }

    /**
     * Records the current ConnectionNetSettings status as an extra, so a click can be related to
     * the network state at that moment.
     */
    private void trackGuideSettingsClick() {
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Click")
                .getHeaderElement()
                .putExtra("status", "" + ConnectionNetSettings.getStatus())
                .setName("Button")
                .setName("GuideSettings")
                .getBuilder()
                .getSubElement()
                .setName("OfflineGuide")
                .getBuilder()
                .buildEvent();
    }

    private void trackGuideSettingsShow() {
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Show")
                .getHeaderElement()
                .setName("Button")
                .setName("GuideSettings")
                .getBuilder()
                .getSubElement()
                .setName("OfflineGuide")
                .getBuilder()
                .buildEvent();
    }

    /**
     * LoginRepository.preload runs before the fragment exists. The argument travels as a
     * Parcelable under "key.data" so it survives fragment re-creation.
     */
    public static H5GameBottomMoreFragment newInstance(H5GameArgument argument) {
        LoginRepository.preload();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key.data", argument);
        H5GameBottomMoreFragment fragment = new H5GameBottomMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null game skips the argument rewrite and status observation but still loads category 0 and
     * rebuilds the URI from the existing argument. From a non-null game the argument is replaced
     * first, so the URI, icon and name below reflect the game rather than the launch argument.
     */
    private void bindGame(Game game, final H5GameViewModel runtimeViewModel) {
        if (game != null) {
            argument = H5GameArgument.fromGame(game);
            observeGameStatus(game, runtimeViewModel);
            List<ApkBundle> bundles = game.bundles;
            // Only the first bundle's size is shown, formatted by SizeUtils. A list holding a null
            // first entry leaves the info layout in whatever state it already had.
            if (bundles != null && !bundles.isEmpty()) {
                ApkBundle bundle = bundles.get(0);
                if (bundle != null) {
                    downloadInfoLayout.setVisibility(View.VISIBLE);
                    zipSizeText.setText(SizeUtils.format(bundle.size));
                }
            } else {
                downloadInfoLayout.setVisibility(View.GONE);
            }
        }

        final CategoryViewModel viewModel = ViewModels.of(getActivity()).get(CategoryViewModel.class);
        LiveData<List<ListItem<?>>> liveData = viewModel.loadCategory(game != null ? game.id : 0);
        final List<ListItem<?>> recommend = liveData.getValue();
        // The cached value is used directly only when it has one item or more than two. A null or
        // empty list, or one of exactly two items, subscribes to the live data and applies each
        // later non-null list.
        if(recommend == null || recommend.isEmpty() || recommend.size() == 2) {
            liveData.observe(this, list -> {
                if (list != null) {
                    setRecommendData(list);
                }
            });
        } else {
            setRecommendData(recommend);
        }

        // Must run after the argument rewrite above so the shortcut URI carries the game's own
        // fields.
        buildShortcutUri();

        if (argument != null) {
            String iconUrl = argument.iconPictureLink;
            if (!TextUtils.isEmpty(iconUrl)) {
                FragmentActivity activity = getActivity();
                // The icon is only loaded through BaseActivity's image helper, so under any other
                // host the icon view keeps its layout default.
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    Drawable d = ImageUtil.getPlaceholder(iconUrl, baseActivity.getResources());
                    baseActivity
                            .getHelper()
                            .setContextId(baseActivity.getResources().getConfiguration().uiMode)
                            .load(8, d)
                            .loadUrl(iconUrl)
                            .into(iconImage);
                }
            }
            String name = argument.name;
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            }
        }
    }

    /**
     * Progress is expected in the bar's range; callers pass progressOf10000 / 100, so 4567 becomes
     * 45. When wait is true the gray progress drawable is used instead of the normal one.
     */
    private void setProgress(int progress, boolean wait) {
        iconBgLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        if (wait) {
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(AppContext.getResources2(), DrawableRes.layer_list_download_progressbar_gray, null));
        } else {
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(AppContext.getResources2(), DrawableRes.layer_list_download_progressbar_normal, null));
        }
    }

    private void showNetGuide() {
        connectNetGuideView.setCanRetry(true);
        connectNetGuideView.show();
        trackGuideSettingsShow();
    }

    /**
     * The cancel label is used as both the sub-element's name and its id; the header carries the
     * game id as a string, which reads "null" when the id is null.
     */
    private void trackCancel(String cancel_Text) {
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Cancel")
                .getHeaderElement()
                .setName("H5Game")
                .setId(String.valueOf(argument.gameId))
                .getBuilder()
                .getSubElement()
                .setName(cancel_Text)
                .setId(cancel_Text)
                .getBuilder()
                .buildEvent();
    }

    /**
     * The flag is set even when there is no context, so a detached call still uses up the single
     * toast.
     */
    private void showDownloadToast() {
        if (!toastShown) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.showResToast(context, StringRes.tips_game_download, Toast.LENGTH_SHORT);
            }
            toastShown = true;
        }
    }

    /**
     * Download state is only observed after the view model reports a failure with true; null and
     * false are ignored. Each true value registers another download-state observer.
     */
    private void observeGameStatus(Game game, H5GameViewModel runtimeViewModel) {
        runtimeViewModel.getFailedLiveData().observe(this, failed -> {
            if (failed == null) {
                return;
            }
            if (failed) {
                observeDownloadState(game);
            }
        });
        runtimeViewModel.updateGame(game);
    }

    private void observeDownloadState(Game game) {
        final GameKey key = DownloadStateManagerFactory.gameKeyOf(game);
        DownloadClientHolder.getClient().observe(key, this,
                new LiveDataPlus.ExecutorObserver<DownloadState>(true) {
                    @Override
                    public void onChanged(DownloadState state) {
                        if (state == null) {
                            return;
                        }
                        if (!isVisible()) {
                            return;
                        }
                        switch (state.status) {
                            case 0:
                                setDownloadState(AppContext.getResources2().getString(StringRes.download), true);
                                hideProgress();
                                break;
                            case 10:
                            case 20:
                            case 30:
                            case 40:
                            case 45:
                            case 15:
                                setDownloadState(AppContext.getResources2().getString(StringRes.downloading), false);
                                setProgress(state.progressOf10000 / 100, false);
                                break;
                            case 25:
                                setDownloadState(AppContext.getResources2().getString(StringRes.waiting), false);
                                setProgress(state.progressOf10000 / 100, true);
                                break;
                            case 50:
                                hideDownloadViews();
                                hideProgress();
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Clears the running flag that bindData sets, whenever the sheet closes.
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        final FragmentActivity activity = getActivity();
        // When the fragment is already detached the running flag is left unchanged.
        if (activity != null) {
            final H5GameViewModel model = ViewModels.of(activity).get(H5GameViewModel.class);
            model.setRunning(false);
        }
    }

    @Override
    public void bindData() {
        // The sheet cannot work without a game id, so it closes before touching any view model.
        if (argument == null || argument.gameId == null) {
            dismissDialog();
            return;
        }
        final H5GameViewModel viewModel = ViewModels.of(getActivity()).get(H5GameViewModel.class);
        Game game = viewModel.getGame();
        if (game != null) {
            bindGame(game, viewModel);
        } else {
            LiveData<Game> liveData = viewModel.getGameLiveData();
            if (gameObserver == null) {
                gameObserver = new Observer<Game>() {
                    @Override
                    public void onChanged(Game data) {
                        bindGame(data, viewModel);
                    }
                };
            }
            liveData.observe(this, gameObserver);
        }
        // -1: no network connection
        if (NetworkMonitor.getNetType() == -1) {
            showNetGuide();
        }
        // Marked running after binding starts; dismissDialog clears it again.
        viewModel.setRunning(true);
        final LiveData<Integer> progressLiveData = viewModel.getProgressLiveData();
        // Each non-null value becomes the bottom root's height in pixels, and null values are
        // skipped.
        progressLiveData.observe(this, height -> {
            if (height == null) {
                return;
            }

            bottomRoot.getLayoutParams().height = height;
        });
        // The same progress live data that drives the bottom height above is handed to
        // PCTaskManager.
        PCTaskManager.getInstance().loadViewHeight(viewModel.getProgressLiveData());
    }

    @Override
    public void initView(View rootView) {
        // Without an argument the sheet closes before any view lookups, so the view fields stay
        // null.
        if (argument == null) {
            dismissDialog();
            return;
        }
        // The root gets this listener too, so clicks that do not hit a child reach onClick with
        // the root's own id.
        rootView.setOnClickListener(this);

        iconImage = rootView.findViewById(IdRes.iv_icon);
        OutlineHelper.apply(iconImage, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Clips the icon to its current size with 8dp rounded corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPx(8.0F));
            }
        });
        nameText = rootView.findViewById(IdRes.tv_name);

        bottomRoot = rootView.findViewById(IdRes.ll_bottom_root);

        downloadInfoLayout = rootView.findViewById(IdRes.ll_download_info);
        zipSizeText = rootView.findViewById(IdRes.tv_zip_size);

        rootView.findViewById(IdRes.view_exit).setOnClickListener(this);

        shortcutView = rootView.findViewById(IdRes.view_shortcut);
        shortcutView.setOnClickListener(this);
        shortcutBgView = rootView.findViewById(IdRes.view_shortcut_bg);
        shortcutIcon = rootView.findViewById(IdRes.iv_shortcut);
        shortcutText = rootView.findViewById(IdRes.tv_shortcut);

        downloadView = rootView.findViewById(IdRes.view_download);
        downloadView.setOnClickListener(this);
        downloadBgView = rootView.findViewById(IdRes.view_download_bg);
        downloadIcon = rootView.findViewById(IdRes.iv_download);
        downloadText = rootView.findViewById(IdRes.tv_download);

        // Download buttons start hidden and only reappear when a download state arrives, and this
        // first call already recomputes widths for the reduced row.
        hideDownloadViews();

        rootView.findViewById(IdRes.v_bg).setOnClickListener(this);
        rootView.findViewById(IdRes.v_down).setOnClickListener(this);
        iconBgLayout = rootView.findViewById(IdRes.fl_icon_bg);
        progressBar = rootView.findViewById(IdRes.progress);

        connectNetGuideView = rootView.findViewById(IdRes.connect_net_guide_view);
        connectNetGuideView.setConnectTitle(getResources().getString(StringRes.connect_net_reminder));
        connectNetGuideView.setBtnText(AppContext.getResources2().getString(StringRes.settings));
        connectNetGuideView.setOnViewClick(new ConnectNetGuideView.RetryClickListener() {
            @Override
            public void onClick() {
                if (getActivity() == null) {
                    return;
                }
                // Opening settings passes "h5gbm" and the guide view along with the activity, and
                // the click is logged after the settings call.
                ConnectionNetSettings.openSettings(getActivity(), "h5gbm", connectNetGuideView);
                trackGuideSettingsClick();
            }
        });

        RecyclerView recyclerView = rootView.findViewById(IdRes.rv_recommend_content);
        recommendRecycler = recyclerView;
        final Activity activity = getActivity();
        // Checked after the click listeners are set; returning here leaves the recycler without a
        // layout manager or adapter.
        if (activity == null) {
            dismissDialog();
            return;
        }
        //横屏 有status_bar_view
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && (WindowUtil.isNotchScreen(activity) || WindowUtil.hasDisplayCutout(activity))) {
            View status_bar_view = rootView.findViewById(IdRes.view_status_bar);
            ViewGroup.LayoutParams params = status_bar_view.getLayoutParams();
            // The portrait status-bar height is used as a width, since in landscape this bar is
            // measured across the screen.
            params.width = DeviceUtil2.getPortraitStatusBarHeight();
            status_bar_view.setLayoutParams(params);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, replacing the list in setItems does not animate its rows.
        recyclerView.setItemAnimator(null);
        recommendAdapter = new AhaListAdapter(H5GameBottomMoreFragment.this, null, true, false);
        recyclerView.setAdapter(recommendAdapter);

        trackButtonShown();

        String id = ShortcutCreatorActivity.prefixedKey(String.valueOf(argument.gameId));
        // An existing shortcut removes the button before the sheet is shown; otherwise its Show
        // event is logged. The width update after this covers both cases.
        if (ShortcutHelper.hasShortcut(id, argument.name)) {
            hideShortcutViews();
        } else {
            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Show")
                    .getSubElement()
                    .setType("Game")
                    .setName("Game")
                    .setIndex(1)
                    .getRootElement()
                    .setName("Button")
                    .setName("ADD")
                    .setIndex(3)
                    .getBuilder()
                    .buildEvent();
        }
        updateButtonWidths();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.view_shortcut) {
            // Checked again on click because a shortcut may have been added since initView ran.
            String id_key = ShortcutCreatorActivity.prefixedKey(String.valueOf(argument.gameId));
            boolean exists = ShortcutHelper.hasShortcut(id_key, argument.name);
            if (exists) {
                ToastUtil.showToast(getContext(),
                        v.getResources().getString(StringRes.game_shortcut_exist), Toast.LENGTH_SHORT);
            } else {
                createShortcut();
            }
        } else if (id == IdRes.view_exit) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getSubElement()
                    .setType("Game")
                    .setName("Game")
                    .setIndex(1)
                    .getRootElement()
                    .setName("Button")
                    .setIndex(1)
                    .getBuilder()
                    .buildEvent();
            // The exit is deferred only in portrait, when the activity was not opened from the
            // widget and requestPinWidget returns true. Otherwise the exit runs at once.
            if (AppContext.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && !IntentUtil.isFromWidget(getActivity().getIntent())
                    && AZWidgetProvider.requestPinWidget()) {
                pendingExit = true;
            } else {
                exitActivity(activity);
            }
        } else if (id == IdRes.v_bg || id == IdRes.v_down) {
            // Both the dim background and the down handle close only the sheet, not the game.
            trackCancel("Background");
            dismissDialog();
        } else if (id == IdRes.view_download) {
            Event event = EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getSubElement()
                    .setType("Game")
                    .setName("Game")
                    .setIndex(1)
                    .getRootElement()
                    .setName("Button")
                    .setName("Download")
                    .setIndex(2)
                    .getBuilder()
                    .buildEvent();
            forwardDownloadEvent(event);
        }
    }

    /**
     * The adapter was created with this fragment, so it is detached from the recycler when the
     * view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecyclerView recyclerView = recommendRecycler;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before exiting so a second resume cannot repeat the exit.
        if (pendingExit) {
            pendingExit = false;
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                exitActivity(activity);
            }
        }
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.fragment_h5_game_bottom_more;
    }

    @Override
    protected boolean isAnimated() {
        return true;
    }

    @Override
    public String getLabel() {
        return "H5gbm";
    }

    @Override
    public String getAlias() {
        return "H5gbm";
    }
}
