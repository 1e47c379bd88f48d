/*
 * Shows one game's details in a panel that slides up over a mask and lets the user open, download,
 * vote on or close the game. The route puts a GameDetailParameter into the intent, parseArguments
 * reads it back, and initData binds the game's fixed fields, chooses the action button and
 * observes the view model. Each status from the detail stream goes, with the previous status, to
 * handleDetailState, which toggles the skeleton and fills the content list and vote buttons.
 * Touches inside the gap view go on to the TouchDispatcher, and most shown buttons and clicks are
 * logged through the event client.
 */
package net.calnevio.store.view.activity;

import n.a.a.t.SizeUtils;
import app.event.EventBuilder;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.route.RouteRequest;

import java.util.List;
import java.util.Locale;

import app.account.UserManagerProxy;
import app.context.AppContext;
import app.home.holder.GameItemHolder;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.bean.GameDetailParameter;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.repo.impl.GameDetailRepo;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.FileSizeUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.utils.TouchDispatcher;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.GameDetailViewModel;
import net.calnevio.store.widget.FlowLayout;
import net.calnevio.store.widget.LightningView;

import viewmodel.ViewModels;

/**
 * Implementing TextSelector lets the DownloadButton ask this activity for its label through
 * selectText, which may also switch the panel to the large play button.
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener, DownloadButton.TextSelector {
    private View eventTransferView;
    private View contentView;
    private View contentSkeletonView;
    private AppCompatImageView iconImage;
    private TextView titleText;
    private LinearLayout rateLayout;
    private TextView rateText;
    private AppCompatImageView closeImage;
    private View dividerView;
    private LinearLayout downloadSizeLayout;
    private TextView downloadSizeText;
    private FlowLayout tagsLayout;
    private AhaListAdapter tagsAdapter;
    private RecyclerView contentRecycler;
    private AhaListAdapter contentAdapter;
    private AppCompatImageView thumbsUpImage;
    private AppCompatImageView stepOnImage;
    private AppCompatTextView thumbsUpText;
    private AppCompatTextView playText;
    private AppCompatTextView playLittleText;
    private View maskView;
    private LightningView lightningView;
    private DownloadButton downloadButton;

    /**
     * Filled by parseArguments from the "key.data" extra and written back in onSaveInstanceState;
     * initData closes the screen when it or its game is null.
     */
    private GameDetailParameter parameter;
    /**
     * Set only in initData after the parameter check passes, so it stays null if the screen closed
     * early.
     */
    private GameDetailViewModel viewModel;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_game_detail;
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public void initView(View rootView) {
        eventTransferView = findViewById(R.id.v_event_transfer);
        eventTransferView.setOnClickListener(this);

        contentView = findViewById(R.id.content);
        iconImage = contentView.findViewById(R.id.iv_icon);
        contentSkeletonView = contentView.findViewById(R.id.content_skeleton);

        lightningView = contentSkeletonView.findViewById(R.id.lv);
        rateLayout = contentView.findViewById(R.id.ll_rate);
        rateText = contentView.findViewById(R.id.tv_rate);
        dividerView = contentView.findViewById(R.id.view_divider);
        downloadSizeLayout = contentView.findViewById(R.id.ll_download_size);
        downloadSizeText = contentView.findViewById(R.id.tv_download_size);
        titleText = contentView.findViewById(R.id.tv_title);
        closeImage = contentView.findViewById(R.id.iv_close);

        tagsLayout = contentView.findViewById(R.id.v_tags);
        // Both adapters start with no items, and bindGame and handleDetailState fill them later
        // through setItems.
        tagsAdapter = new AhaListAdapter(this, null, false, false);
        tagsLayout.setAdapter(tagsAdapter);

        contentRecycler = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(linearLayoutManager);
        contentAdapter = new AhaListAdapter(this, null, false, false);
        contentRecycler.setAdapter(contentAdapter);

        thumbsUpImage = contentView.findViewById(R.id.thumbs_up);
        thumbsUpText = contentView.findViewById(R.id.thumbs_up_num);
        stepOnImage = contentView.findViewById(R.id.step_on);
        playLittleText = contentView.findViewById(R.id.tv_play_little);
        downloadButton = contentView.findViewById(R.id.tv_download);
        playText = contentView.findViewById(R.id.tv_play);

        playText.setOnClickListener(this);
        playLittleText.setOnClickListener(this);
        thumbsUpImage.setOnClickListener(this);
        stepOnImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        maskView = findViewById(R.id.mask);
        maskView.setOnClickListener(this);


        // The vote buttons start hidden. bindVotes logs a Show event only for a button that is not
        // visible yet, so the first bind logs Like and Dislike once.
        hideVotes();
        animateContentIn();
    }

    @Override
    public void initData() {
        // A missing parameter or game closes the screen before any view model or observer is
        // created.
        if (parameter == null || parameter.game == null) {
            // 参数错误
            finish();
            return;
        }

        // init view model
        Game game = parameter.game;
        // The view model is scoped to this activity through ViewModels.of(this), and bindGame
        // gives it the game it will load details for.
        viewModel = ViewModels.of(this).get(GameDetailViewModel.class);
        viewModel.bindGame(game);

        // A positive bottomGapHeight sets the height of the touch-forwarding gap view and shows
        // it. A value of zero or less removes it from the layout. If the view has no layout
        // params, it is shown at its current height.
        if (parameter.bottomGapHeight > 0) {
            ViewGroup.LayoutParams layoutParams = eventTransferView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = parameter.bottomGapHeight;
            }
            eventTransferView.setVisibility(View.VISIBLE);
        } else {
            eventTransferView.setVisibility(View.GONE);
        }

        // bind view
        bindGame(game);
        updateActionButton(game);

        // 数据处理
        viewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 7) {
                    viewModel.loadDetailWithStatus();
                }
            }
        });
        // The anonymous observer keeps the previous status in pre, so handleDetailState can
        // compare statuses. pre is null on the first emission. Null pairs or null statuses are
        // skipped and leave pre unchanged.
        viewModel.getDetailWithStatus().observe(this, new Observer<Pair<Integer, GameDetail>>() {

            private Integer pre;

            @Override
            public void onChanged(Pair<Integer, GameDetail> integerGameDetailPair) {
                if (integerGameDetailPair == null || integerGameDetailPair.first == null) {
                    return;
                }
                handleDetailState(pre, integerGameDetailPair.first, integerGameDetailPair.second);
                pre = integerGameDetailPair.first;
            }

        });
        // Starts the first detail load once both observers are registered.
        viewModel.loadDetailWithStatus();

        // This stream updates only the vote buttons and the like count, while the content list
        // comes from the status stream above.
        viewModel.getDetailLiveData().observe(this, new Observer<GameDetail>() {
            @Override
            public void onChanged(GameDetail gameDetail) {
                if (gameDetail == null) {
                    return;
                }
                bindVotes(gameDetail.myChoice, gameDetail.likeNum);
            }
        });
    }


    /**
     * Binds the fields that come straight from the Game object and need no detail load: icon,
     * title, tags, rate, and the size of the first bundle.
     */
    private void bindGame(Game game) {
        // icon
        getHelper().setContextId(iconImage.getResources().getConfiguration().uiMode)
                .loadWithPlaceholder(12)
                .loadUrl(game.iconPictureLink)
                .into(iconImage);

        // title
        if (!TextUtils.isEmpty(game.name)) {
            titleText.setText(game.name);
        }

        // tags
        List modulesLists = GameDetailRepo.buildTagItems(game);
        // The tag strip is hidden when buildTagItems returns an empty list, so the adapter keeps
        // whatever items it had before.
        if (modulesLists.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsAdapter.setItems(modulesLists);
        }

        // rate
        if (!TextUtils.isEmpty(game.rate)) {
            rateText.setText(game.rate);
            rateLayout.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
        }

        // download size
        List<ApkBundle> bundles = game.bundles;
        // Only the first bundle counts. A null first entry is handled like having no bundles,
        // which also hides the divider in front of the size.
        if (bundles == null || bundles.isEmpty() || bundles.get(0) == null) {
            dividerView.setVisibility(View.GONE);
            downloadSizeLayout.setVisibility(View.GONE);
        } else {
            ApkBundle apk = bundles.get(0);
            dividerView.setVisibility(View.VISIBLE);
            downloadSizeLayout.setVisibility(View.VISIBLE);
            downloadSizeText.setText(SizeUtils.format(apk.size));
        }
    }

    /**
     * With no usable first bundle, or with the H5 game at game.link already installed, the large
     * play button is shown. Otherwise the download button is shown. For example, a game with one
     * bundle that is not installed gets the download button.
     */
    private void updateActionButton(Game game) {
        List<ApkBundle> bundles = game.bundles;
        if (bundles == null || bundles.isEmpty() || bundles.get(0) == null) {
            // play
            showPlayGreat();
        } else {
            if (H5PackageManager.isH5GameInstalled(game.link)) {
                // play great
                showPlayGreat();
            } else {
                // download
                showDownloadButton(game);
            }
        }
    }

    /**
     * Status 2 shows the animated skeleton. Status 4 shows the still skeleton and the votes, using
     * choice 0 and no count when detail is null. Statuses 5 and 6 fill the list and votes and hide
     * the skeleton. Any other status changes nothing.
     */
    private void handleDetailState(Integer pre, int next, GameDetail gameDetail) {
        switch (next) {
            case 2: {
                showSkeleton();
                break;
            }
            case 4: {
                // A 4 that comes right after a 5 is ignored, so content that has already loaded is
                // not covered by the skeleton again.
                if (pre != null && pre == 5) {
                    break;
                }
                showLoading();
                if (gameDetail != null) {
                    bindVotes(gameDetail.myChoice, gameDetail.likeNum);
                } else {
                    bindVotes(0, null);
                }
                break;
            }
            case 5:
            case 6: {
                // Without wrapData the skeleton stays up, and the votes are not bound from this
                // status.
                if (gameDetail == null || gameDetail.wrapData == null) {
                    break;
                }
                contentAdapter.setItems(gameDetail.wrapData);
                bindVotes(gameDetail.myChoice, gameDetail.likeNum);
                hideSkeleton();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Swaps the small play and download buttons for the large play button and logs a play_great
     * Show event. resolveButtonText also calls this, so it can log again whenever the download
     * label becomes play.
     */
    private void showPlayGreat() {
        playLittleText.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        playText.setVisibility(View.VISIBLE);

        EventClientProvider.getClient().newEvent().setAction("Show").attachTo(this)
                .getHeaderElement()
                .setType("Button")
                .setId(getGameIdString())
                .setName("play_great")
                .buildEvent();
    }

    private void showDownloadButton(Game game) {
        playLittleText.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        // The text selector is set before helper.bindGame, so the labels that binding produces
        // come from resolveButtonText.
        downloadButton.setTextSelector(this);

        playText.setVisibility(View.GONE);

        AppStateManager appStateManager = AppStateManager.getInstance();
        GameBinder.ReportCallback reportCallback = createDownloadListener();
        downloadButton.helper.bindGame(appStateManager, this, game, reportCallback);

        // Two Show events are logged, play and Download, because both the small play text and the
        // download button become visible.
        EventClientProvider.getClient().newEvent().setAction("Show").attachTo(this)
                .getHeaderElement()
                .setType("Button")
                .setId(getGameIdString())
                .setName("play")
                .buildEvent();

        EventClientProvider.getClient().newEvent().setAction("Show").attachTo(this)
                .getHeaderElement()
                .setType("Button")
                .setId(getGameIdString())
                .setName("Download")
                .buildEvent();
    }

    /**
     * showSkeleton and showLoading both show the skeleton, but only showSkeleton leaves the
     * lightning animation running.
     */
    private void showSkeleton() {
        lightningView.startAnimation();
        lightningView.setVisibility(View.VISIBLE);
        contentSkeletonView.setVisibility(View.VISIBLE);
    }

    private void hideSkeleton() {
        lightningView.stopAnimation();
        lightningView.setVisibility(View.GONE);
        contentSkeletonView.setVisibility(View.GONE);
    }

    private void showLoading() {
        lightningView.stopAnimation();
        lightningView.setVisibility(View.VISIBLE);
        contentSkeletonView.setVisibility(View.VISIBLE);
    }

    private void hideVotes() {
        thumbsUpImage.setVisibility(View.GONE);
        stepOnImage.setVisibility(View.GONE);
        thumbsUpText.setVisibility(View.GONE);
    }

    /**
     * Shows the like and dislike buttons, sets the like count and picks the style from choice: 1
     * is liked, 2 is disliked, and anything else is the default. For example, choice 2 with
     * likeNum null gives a hidden count and the step_on_ok icon.
     */
    @SuppressLint("SetTextI18n")
    private void bindVotes(int choice, Integer likeNum) {
        if (likeNum == null) {
            likeNum = 0;
        }

        if (thumbsUpImage.getVisibility() != View.VISIBLE) {
            EventClientProvider.getClient().newEvent().setAction("Show").attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setId(getGameIdString())
                    .setName("Like")
                    .buildEvent();
        }
        if (stepOnImage.getVisibility() != View.VISIBLE) {
            EventClientProvider.getClient().newEvent().setAction("Show").attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setId(getGameIdString())
                    .setName("Dislike")
                    .buildEvent();
        }

        thumbsUpImage.setVisibility(View.VISIBLE);
        stepOnImage.setVisibility(View.VISIBLE);

        // A count of zero still sets its formatted text but hides the label.
        thumbsUpText.setVisibility(likeNum > 0 ? View.VISIBLE : View.GONE);
        thumbsUpText.setText(FileSizeUtil.formatCount(likeNum, false));

        if (choice == 1) {
            applyLikedStyle();
        } else if (choice == 2) {
            applyDislikedStyle();
        } else {
            applyDefaultStyle();
        }
    }

    /**
     * color is a color resource id, resolved through getResources(), and the two icon arguments
     * are drawable ids.
     */
    private void applyVoteStyle(int color, int thumbsIcon, int stepOnIcon) {
        thumbsUpText.setTextColor(getResources().getColor(color));
        thumbsUpImage.setImageResource(thumbsIcon);
        stepOnImage.setImageResource(stepOnIcon);
    }

    private void applyLikedStyle() {
        applyVoteStyle(R.color.colorPrimary, R.drawable.thumbs_up_on, R.drawable.step_on);
    }

    private void applyDislikedStyle() {
        applyVoteStyle(R.color.instant_text_color3, R.drawable.thumbs_up, R.drawable.step_on_ok);
    }

    private void applyDefaultStyle() {
        applyVoteStyle(R.color.instant_text_color3, R.drawable.thumbs_up, R.drawable.step_on);
    }

    /**
     * The mask is set to 0.6 alpha, and the content starts 390dp below its place and slides up to
     * translation 0 over 150 ms.
     */
    private void animateContentIn() {
        maskView.setAlpha(0.6f);
        int translationHeight = DisplayUtil.dpToPx(390);
        contentView.setTranslationY(translationHeight);

        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", translationHeight, 0);
        animator.setDuration(150).start();
    }


    /**
     * Returns null when the route data is not a GameDetailParameter. Otherwise it stores the
     * parameter under "key.data", the key that parseArguments reads.
     */
    public static Intent buildIntent(RouteRequest request, Intent intent) {
        if (request.data instanceof GameDetailParameter) {
            intent.putExtra("key.data", (GameDetailParameter) request.data);
        } else {
            return null;
        }

        return intent;
    }


    /**
     * Returns true, and opens LoginDialogActivity with the event as calling source, when the user
     * id is empty. The vote handlers then stop. It returns false when a user id is present.
     */
    private boolean checkLogin(Event callingSource) {
        if (TextUtils.isEmpty(UserManagerProxy.getInstance().getService().getUserId())) {
            // 需要登录
            new RouteRequest.Builder(this)
                    .setCallingSource(callingSource)
                    .navigateToClass(LoginDialogActivity.class);
            return true;
        }
        return false;
    }

    /**
     * The click report is labelled by GameItemHolder.getActionLabel for the current state.
     * tryDirectLaunch opens the game and returns true only when appState.type is 0. launchGame
     * opens the game when type is 1 or status is 50.
     */
    protected GameBinder.ReportCallback createDownloadListener() {
        return new DownloadStateHandler() {

            @Override
            public EventBuilder buildReport(ViewContext context, Object iComponentContext, Game game, AppState appState) {
                EventBuilder builder = EventClientProvider.getClient().newEvent().setAction("Click").attachTo(GameDetailActivity.this);
                builder.getHeaderElement().setType("Button").setId(getGameIdString()).setName(GameItemHolder.getActionLabel(appState, appState.type));
                return builder;
            }

            @Override
            protected boolean tryDirectLaunch(ViewContext context, Object iComponentContext, Game game, AppState appState, Event downloadEvent) {
                if (appState.type == 0) {
                    OpenGame.open(game, context, downloadEvent);
                    return true;
                }
                return false;
            }

            @Override
            protected void launchGame(ViewContext context, Object iComponentContext, Game game, AppState appState, Event playEvent) {
                if (appState.type == 1 || appState.status == 50) {
                    OpenGame.open(game, context, playEvent);
                }
            }
        };
    }

    /**
     * Maps the download state to a button label. Statuses 5 and 10 give waiting, 20 gives
     * progress, 25 gives continue, and 15 gives retry. Statuses 30, 40 and 50 give play. Other
     * statuses give install for type 0, play for status 0 or an installed H5 link, and download
     * otherwise.
     */
    public String resolveButtonText(Context context, AppState appState) {
        String text = "";
        boolean showPlay = false;

        switch (appState.status) {
            case 10:
            case 5:
                text = context.getString(R.string.waiting);
                break;
            case 20:
                // Progress is divided by 100 and shown with one decimal place. For example,
                // progress 4567 gives 45.67, which is shown as "45.7%".
                text = String.format(Locale.US, "%.1f%%", appState.progress / (float) 100);
                break;
            case 25:
                text = context.getString(R.string.continue_download);
                break;
            case 15:
                text = context.getString(R.string.retry);
                break;
            case 50:
            case 40:
            case 30:
                showPlay = true;
                break;
            default: {
                if (appState.type == 0) {
                    text = context.getString(R.string.install);
                    break;
                }

                if (appState.status == 0) {
                    showPlay = true;
                    break;
                }

                String link = appState.link;
                if (!TextUtils.isEmpty(link) && H5PackageManager.isH5GameInstalled(link)) {
                    showPlay = true;
                    break;
                }

                text = AppContext.getApplication().getString(R.string.download);
                break;
            }
        }

        // Every play result also switches the panel to the large play button, so this label method
        // has a visible side effect.
        if (showPlay) {
            showPlayGreat();
            text = AppContext.getApplication().getString(R.string.play);
        }

        return text;
    }


    @Override
    public String selectText(Context context, AppState appState) {
        return resolveButtonText(context, appState);
    }

    @Override
    public void onClick(View v) {
        // The gap view, the mask and the close icon all close the panel, and they log the close
        // click before finishing.
        if (v == eventTransferView || v == maskView || closeImage == v) {
            reportCloseClick();
            finish();
        } else if (v == playText || v == playLittleText) {
            if (parameter == null || parameter.game == null) {
                return;
            }
            // The open event is built from the game itself, apart from the separate button Click
            // event that follows. Which of the two play views was tapped decides whether that
            // event is named play_great or play.
            Event openGameEvent = EventClientProvider.getClient().newEvent().attachTo(this)
                    .setAction("Click")
                    .convertWith(parameter.game)
                    .buildEvent();
            OpenGame.open(parameter.game, this, openGameEvent);

            String action = v == playText ? "play_great" : "play";

            EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                    .getHeaderElement()
                    .setId(parameter.game.id + "")
                    .setType("Button")
                    .setName(action)
                    .buildEvent();
            finish();
        } else if (v == thumbsUpImage) {
            Event event = EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setId(getGameIdString())
                    .setName("Like")
                    .buildEvent();
            // The click is logged before performLike, so it is sent even when the login check
            // stops the action.
            performLike(event);
        } else if (v == stepOnImage) {
            Event event = EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setId(getGameIdString())
                    .setName("Dislike")
                    .buildEvent();
            performDislike(event);
        }
    }

    /**
     * The gap view's getX/getY and its size form a rectangle, and the raw touch point is tested
     * against it with the edges included. A hit is also forwarded to the TouchDispatcher instance
     * when one exists. Every event still goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float viewX = eventTransferView.getX();
        float viewRight = viewX + eventTransferView.getWidth();
        float viewY = eventTransferView.getY();
        float viewBottom = viewY + eventTransferView.getHeight();
        float touchX = ev.getRawX();
        float touchY = ev.getRawY();
        if (!(touchX < viewX || touchX > viewRight || touchY < viewY || touchY > viewBottom)) {
            TouchDispatcher dispatcher = TouchDispatcher.getInstance();
            if (dispatcher != null) {
                dispatcher.dispatch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any non-null argumentsBundle takes priority. Intent extras are read only when it is null.
     * For example, a null argumentsBundle with an intent holding "key.data" gives that intent's
     * parameter.
     */
    @Override
    public boolean parseArguments(Bundle savedInstanceState, Bundle argumentsBundle) {
        Intent intent = getIntent();
        Bundle data = null;
        if (argumentsBundle == null && intent != null) {
            data = intent.getExtras();
        } else {
            data = argumentsBundle;
        }

        if (data != null) {
            parameter = data.getParcelable("key.data");
        }

        return super.parseArguments(savedInstanceState, argumentsBundle);
    }

    /**
     * The parameter is saved under the same "key.data" key used for the intent extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parameter != null) {
            outState.putParcelable("key.data", parameter);
        }
    }

    @Override
    public String getAlias() {
        return "H5Detail";
    }

    @Override
    public void finish() {
        super.finish();
        // The mask is hidden after super.finish() so it does not stay visible while the closing
        // transition runs.
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press first does the default handling, then logs the same close event as the
        // close views.
        reportCloseClick();
    }

    @Override
    protected void onDestroy() {
        // The lightning animation is stopped before teardown because showSkeleton can leave it
        // running.
        lightningView.stopAnimation();
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {

    }

    @Override
    protected ComponentHost createComponentHost(Bundle bundle) {
        // PopEventHelper becomes the component host, so page events get the game id and type "pop"
        // in their header.
        return new PopEventHelper();
    }

    private class PopEventHelper extends PageStatsTracker {

        @Override
        public void addCommonParams(EventBuilder builder) {
            // With no parameter or game, no common params are added.
            if (parameter == null || parameter.game == null) {
                return;
            }
            builder.getHeaderElement().setId(parameter.game.id + "")
                    .setType("pop");
        }
    }

    /**
     * When logged in, a like only calls refreshDetail, and updated votes come back through the
     * detail observers.
     */
    private void performLike(Event event) {
        if (checkLogin(event)) {
            return;
        }


        viewModel.refreshDetail();
    }

    /**
     * When logged in, a dislike only calls loadDetail, and its result reaches the screen through
     * the view model's LiveData.
     */
    private void performDislike(Event event) {
        if (checkLogin(event)) {
            return;
        }


        viewModel.loadDetail();
    }

    private void reportCloseClick() {
        EventClientProvider.getClient().newEvent().attachTo(this)
                .setAction("Click")
                .convertWith(parameter.game)
                .getHeaderElement()
                .setType("Button")
                .setId(getGameIdString())
                .setName("close")
                .buildEvent();
    }

    /**
     * Returns the game id as a string, or "" when there is no game. For example, id 42 gives "42".
     */
    private String getGameIdString() {
        String id = "";
        if (parameter != null && parameter.game != null) {
            id += parameter.game.id;
        }
        return id;
    }
}
