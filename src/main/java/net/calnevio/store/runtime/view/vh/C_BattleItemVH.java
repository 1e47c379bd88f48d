/*
 * Binds one battle game card: background picture, name, a player count and a row of player
 * avatars, and keeps the count moving while the page is resumed. Binding shows the cached players
 * at once and, if no version is cached, starts a load through a BattlePlayersViewModel scoped to
 * the page. Each result with a new version is shown with a jittered count and an avatar swap
 * animation, written back into the item, and followed by a task posted 5 seconds later that loads
 * again. The item's everTimer flag records whether that task is pending or stopped; lifecycle
 * events and window attach or detach start or stop the chain, and clicks pass through a login
 * check before the game opens.
 */
package net.calnevio.store.runtime.view.vh;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.feed.registry.ViewHolderHost;

import core.app.common.account.login.LoginHelper;
import core.app.common.ad.AdExposureSubmitter;
import core.app.common.env.AppEnv;
import net.calnevio.store.viewcomponent.ViewContext;
import core.app.common.runtime.Strings;
import resources.ViewIds;
import core.app.common.runtime.viewmodel.BattlePlayersViewModel;
import core.app.common.thread.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.calnevio.store.ahacomponent.AhaViewHolder;
import net.calnevio.store.ahacomponent.bind.BindContext;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.runtime.bean.BattlePlayersInfo;
import net.calnevio.store.runtime.bean.C_SmallApp;

/**
 * Serves as the click listener for both the whole card and its action button; onClick ignores any
 * other view.
 */
public class C_BattleItemVH extends AhaViewHolder<C_SmallApp> implements View.OnClickListener {

    /**
     * One task per holder, reused across bindings: bindTask retargets it, and since the same
     * Runnable is always posted, removeCallbacks on it drops any pending tick no matter which item
     * posted it.
     */
    private final PlayersRefreshTask playersTask = new PlayersRefreshTask(this);

    /**
     * Avatar slots in display order, filled by index from the icons array.
     */
    private final ImageView[] avatarViews;
    private final ImageView moreAvatarView;
    private final TextView gameNameView, playersView;
    /**
     * Avatar request of the current binding; applyPlayers rejects results while it is still null,
     * that is before the first bind.
     */
    private RequestBuilder<Drawable> imageRequest;
    private Button actionButton;

    /**
     * ON_RESUME restarts a stopped chain; every other event cancels a pending tick, including the
     * ON_CREATE and ON_START a LifecycleRegistry replays when the observer is added to an already
     * started page. Resume reads playersTask.app, while cancel reads data.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(
                @NonNull LifecycleOwner source, @NonNull Lifecycle.Event event
        ) {
            if (event == Lifecycle.Event.ON_RESUME) {
                maybeScheduleRefresh(playersTask.app);
            } else {
                cancelIfScheduled();
            }
        }
    };

    private Observer<UserInfo> userObserver;
    private LiveData<UserInfo> userLiveData;
    private final ImageView bigPicView;
    /**
     * True while lifecycleObserver is added, so bind and attach never add it twice.
     */
    private boolean attached;

    public C_BattleItemVH(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);

        ViewGroup bottomViewGroup = itemView.findViewById(ViewIds.layout_bottom);
        final int childCount = bottomViewGroup.getChildCount();

        gameNameView = itemView.findViewById(ViewIds.game_name);
        playersView = itemView.findViewById(ViewIds.players);
        bigPicView = itemView.findViewById(ViewIds.big_pic);
        actionButton = itemView.findViewById(ViewIds.button);
        moreAvatarView = itemView.findViewById(ViewIds.more_avatar);

        // The bottom layout needs at least one child and one ImageView, or the capacity of
        // childCount - 1 or the remove below throws.
        List<ImageView> tmpList = new ArrayList<>(childCount - 1);

        for (int i = 0; i < childCount; i++) {
            final View childView = bottomViewGroup.getChildAt(i);
            if (childView instanceof ImageView) {
                tmpList.add((ImageView) childView);
            }
        }

        // Drops the last ImageView found: with five ImageView children, avatarViews holds the
        // first four.
        tmpList.remove(tmpList.size() - 1);

        avatarViews = tmpList.toArray(new ImageView[tmpList.size()]);

        // Attach and detach mirror bind: attach re-adds the observer and may restart a first load,
        // while detach stops everything that could still update this view, including a pending
        // login wait.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // registerLifecycle ignores a null host or data, so before the first bind this
                // does nothing.
                registerLifecycle(host, data);
                // A first load cancelled by an earlier detach starts again, as bind would start it.
                if (data != null && data.everTimer == null
                        && data.battlePlayersInfo.dataVersion <= 0
                        && playersTask.refreshViewModel == null) {
                    // Needs everTimer null (no result handled yet, as only scheduleRefresh and
                    // cancelRefresh set it), no cached version and no load in flight, so a
                    // reattach never starts a second request.
                    playersTask.startLoad();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterLifecycle();
                // Leaves everTimer false, so when the view reattaches to a resumed page the
                // replayed ON_RESUME posts the tick again.
                cancelIfScheduled();
                playersTask.cancelTask();
                if (userLiveData != null) {
                    // A login that finishes after the card left the window no longer opens the
                    // game.
                    userLiveData.removeObserver(getUserObserver());
                }
            }
        });
    }


    /**
     * Cached players appear first without animation; then the timer is resumed when a version is
     * already cached, otherwise the first load starts.
     */
    private void bindBattle(ViewHolderHost host, C_SmallApp item, RequestBuilder<Drawable> requestManager) {
        final BattlePlayersInfo battlePlayersInfo = item.battlePlayersInfo;
        bindPlayers(battlePlayersInfo, requestManager, true);
        // Must come before startLoad, which reads host and item from the task and returns early
        // when either is null.
        playersTask.bindTask(host, item);

        // already refresh?
        if (battlePlayersInfo.dataVersion > 0) {
            maybeScheduleRefresh(item);
        } else {
            playersTask.startLoad();
        }
    }

    /**
     * Posts a tick only from the stopped state (false): null means no result has been handled yet,
     * and true means a tick is already pending.
     */
    private void maybeScheduleRefresh(C_SmallApp item) {
        if (item == null) return;
        final Boolean everTimer = item.everTimer;
        if (everTimer == null) return; // not inited
        if (everTimer) return; // already scheduled
        scheduleRefresh(playersTask, item);
    }

    /**
     * Counterpart of maybeScheduleRefresh for the item in data: only a pending tick (true) is
     * removed and set to false, so null stays null and a later attach can still restart the first
     * load.
     */
    private void cancelIfScheduled() {
        C_SmallApp item = data;
        if (item == null) return;
        final Boolean everTimer = item.everTimer;
        if (everTimer == null) return;
        if (!everTimer) return;
        cancelRefresh(playersTask, item);
    }

    @Override
    public void bind(
            ViewHolderHost host,
            BindContext binding,
            @NonNull C_SmallApp item, List<Object> payloads
    ) {

        // Binding the same item to the same host again keeps the running load, tick and observer
        // as they are.
        if (host == this.host && item == data) return;
        // Tears down the observer, pending tick and in-flight load of the previous binding before
        // the new item is wired up, so none of them can update this reused view for the old item.
        unregisterLifecycle();
        cancelIfScheduled();
        playersTask.cancelTask();

        final RequestBuilder<Drawable> requestManager = binding.getAvatarRequest();
        this.imageRequest = requestManager;

        // The background goes through the general request; avatars use the separate avatar request
        // kept in imageRequest.
        binding.getRequest()
               .load(item.bgPictureLink)
               .into(bigPicView);

        gameNameView.setText(item.name);
        bindBattle(host, item, requestManager);
        registerLifecycle(host, item);
        itemView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        BattleItemHelper.reportShow(host, item);
    }

    @Override
    public void onClick(View v) {
        if (data == null) return;
        if (host == null) return;
        // Only the card and the action button carry this listener.
        if (v != itemView && v.getId() != ViewIds.button) return;
        // Fetched lazily and reused until the observer opens the game, which sets it back to null
        // so the next click fetches it again.
        if (userLiveData == null) {
            userLiveData = LoginHelper.getUserInfo();
        }
        BattleItemHelper.onItemClick(host, data, userLiveData, getUserObserver());
    }

    @Override
    public void setAdExposure(AdExposureSubmitter iSubmitAdExposed, Runnable callback) {
        // do nothing
    }

    @Override
    public boolean isSelfManaged() {
        return true;
    }

    /**
     * host.getContext() must be a LifecycleOwner; a page below CREATED gets no observer and
     * attached stays false, so a later call can try again.
     */
    private void registerLifecycle(
            @Nullable ViewHolderHost host, C_SmallApp item
    ) {
        if (host == null || item == null) return;

        // already registered
        if (attached) return;

        final LifecycleOwner owner = (LifecycleOwner) host.getContext();
        final Lifecycle lifecycle = owner.getLifecycle();
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;
        attached = true;
        lifecycle.addObserver(lifecycleObserver);
    }

    private void unregisterLifecycle() {

        if (!attached) return;

        final ViewHolderHost host = this.host;
        if (host == null) return;

        final LifecycleOwner owner = (LifecycleOwner) host.getContext();
        final Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.removeObserver(lifecycleObserver);
        attached = false;
    }

    /**
     * Created once and reused, so removeObserver in the detach listener matches the instance
     * passed to BattleItemHelper.onItemClick.
     */
    private Observer<UserInfo> getUserObserver() {
        if (userObserver == null) {
            userObserver = new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo userInfo) {
                    // Passes over null values and logged-out states; once an account is logged in
                    // it opens the game for the currently bound data and removes itself, so one
                    // wait opens the game at most once.
                    if (userInfo == null) return;
                    if (LoginHelper.isLoggedIn(LoginHelper.getCurrentAccount())) {
                        BattleItemHelper.openGame(host, data);
                        if (userLiveData != null) {
                            userLiveData.removeObserver(this);
                            userLiveData = null;
                        }
                    }

                }
            };
        }
        return userObserver;
    }

    /**
     * Static with an explicit owner: it is the Runnable posted for each tick and the Observer
     * receiving each load result, linking the timer to the view model.
     */
    private static class PlayersRefreshTask implements Runnable, Observer<BattlePlayersInfo> {

        private final C_BattleItemVH owner;
        private ViewHolderHost pageHost;
        private C_SmallApp app;
        /**
         * Non-null exactly while a load is in flight; cleared by cancelTask and by every result.
         */
        private BattlePlayersViewModel refreshViewModel;

        public PlayersRefreshTask(C_BattleItemVH owner) {
            this.owner = owner;
        }

        /**
         * Clears the in-flight marker along with the cancel, so the attach check sees no pending
         * load.
         */
        private void cancelTask() {
            if (refreshViewModel == null) return;
            final BattlePlayersViewModel viewModel = refreshViewModel;
            refreshViewModel = null;
            viewModel.cancel(this);
        }

        @Override
        public void run() {
            // A tick only starts a load; the next tick is posted from onChanged, giving the cycle
            // load, result, 5 s wait, load.
            startLoad();
        }

        /**
         * Stops when nothing is bound, the fragment is detached or has no activity, or the
         * activity is finishing or destroyed; contexts of other types go straight to the load.
         */
        private void startLoad() {
            ViewHolderHost pageHost = this.pageHost;
            C_SmallApp app = this.app;
            if (pageHost == null) return;
            if (app == null) return;
            ViewContext context = pageHost.getContext();
            if (context instanceof Fragment) {
                final Fragment fragment = (Fragment) context;
                if (fragment.isDetached()) return;
                if (fragment.getActivity() == null) return;
            } else if (context instanceof Activity) {
                final Activity activity = ((Activity) context);
                if (activity.isFinishing() || activity.isDestroyed()) return;
            }
            this.pageHost = pageHost;
            this.app = app;
            // ViewModelProvider returns the same BattlePlayersViewModel for one store owner, so
            // all cards on the page share it; the context must implement ViewModelStoreOwner for
            // this cast.
            refreshViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(BattlePlayersViewModel.class);
            refreshViewModel.load(3, this);
        }

        private void bindTask(ViewHolderHost host, C_SmallApp item) {
            this.pageHost = host;
            this.app = item;
        }

        /**
         * Only a RESUMED page keeps the chain going, so a result that arrives while paused stops
         * it.
         */
        private boolean isResumed() {
            final ViewHolderHost host = this.pageHost;
            if (host == null) return false;
            final Lifecycle lifetime = ((LifecycleOwner) host.getContext()).getLifecycle();
            return lifetime.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }

        @Override
        public void onChanged(BattlePlayersInfo battlePlayersInfo) {
            this.refreshViewModel = null;
            final C_SmallApp item = this.app;
            // applyPlayers is false for an unchanged version, so a poll that brings nothing new
            // stops the chain with everTimer false; the next ON_RESUME or bind posts it again.
            if (owner.applyPlayers(battlePlayersInfo, item) && isResumed()) {
                owner.scheduleRefresh(this, item);
            } else {
                owner.cancelRefresh(this, item);
            }
        }
    }

    /**
     * noAnim is true for the first display of cached data and false for a fresh result; a
     * playerNum of 120 shows as 120, two spaces, then the players string.
     */
    private void bindPlayers(
            BattlePlayersInfo battlePlayersInfo, RequestBuilder<Drawable> requestManager, boolean noAnim
    ) {

        final String[] icons = battlePlayersInfo.icons;
        bindIcons(avatarViews, icons, requestManager, noAnim);

        final Resources res = AppEnv.getContext().getResources();
        String players = res.getString(Strings.players);
        players = String.valueOf(battlePlayersInfo.playerNum) + "  " + players;
        playersView.setText(players);
    }

    /**
     * True only when a result with a new dataVersion was shown and cached; false before the first
     * bind or when the versions match.
     */
    private boolean applyPlayers(BattlePlayersInfo battlePlayersInfo, C_SmallApp item) {
        if (item == null) return false;

        final RequestBuilder<Drawable> requestManager = this.imageRequest;
        if (requestManager == null) return false;

        if (isSameVersion(battlePlayersInfo, item.battlePlayersInfo)) return false;

        // The count comes from jittering the cached count, not from the result: a cached 200 with
        // factor 0.05 becomes 210, which also replaces the result's own playerNum.
        int playerNum = jitterPlayerNum(item.battlePlayersInfo.playerNum);
        battlePlayersInfo.playerNum = playerNum;

        bindPlayers(battlePlayersInfo, requestManager, false);

        // save in cache
        item.battlePlayersInfo.playerNum = playerNum;
        // The item is the cache, so the next bind of it shows these values without animation and,
        // with a positive dataVersion, skips the first load.
        item.battlePlayersInfo.icons = battlePlayersInfo.icons;
        item.battlePlayersInfo.dataVersion = battlePlayersInfo.dataVersion;
        return true;
    }

    private boolean isSameVersion(BattlePlayersInfo src, BattlePlayersInfo dst) {
        // A missing cached info counts as version -1, so any other result version differs.
        final long oldVersion = dst == null ? -1L : dst.dataVersion;
        final long newVersion = src.dataVersion;
        return oldVersion == newVersion;
    }

    /**
     * Sets the flag before posting, since maybeScheduleRefresh and cancelIfScheduled decide from
     * it.
     */
    private void scheduleRefresh(Runnable task, C_SmallApp item) {
        item.everTimer = true;
        MainHandler.postDelayed(task, 5_000L);
    }

    /**
     * Sets false rather than null, marking that a result was handled, so resume logic may restart
     * the chain.
     */
    private void cancelRefresh(Runnable task, C_SmallApp item) {
        item.everTimer = false;
        MainHandler.removeCallbacks(task);
    }

    /**
     * For any non-negative input, returns a different value: 20 with factor 0.04 gives 0.8, cut to
     * 0 and forced to +1, so 21; 200 with -0.02 gives 196.
     */
    private static int jitterPlayerNum(int playerNum) {

        double factor = 0;
        while (factor == 0d) {
            // [-0.03, 0.1)
            factor = randomFactor();
        }
        double basePlayer = playerNum;
        int diff = (int) (basePlayer * factor);
        if (diff == 0) {
            // not allowed zero
            diff = factor > 0d ? 1 : -1;
        }
        int newPlayerNum = Math.max(0, diff + playerNum);
        // Only reached for 0 with a negative factor: -1 is clamped back to 0, so it retries until
        // a positive factor yields 1.
        if (newPlayerNum == playerNum) {
            return jitterPlayerNum(playerNum);
        }
        return newPlayerNum;
    }

    private static double randomFactor() {
        return new Random().nextDouble() * 0.13d - 0.03d;
    }

    private void bindIcons(
            final ImageView[] viewList, String[] icons, final RequestBuilder<Drawable> requestManager,
            boolean noAnim
    ) {
        // Slots beyond the icon count are loaded with null.
        int size = icons == null ? 0 : icons.length;
        final boolean animFlag = !noAnim;
        for (int i = 0; i < viewList.length; i++) {
            final String avatarUrl;
            if (i < size) {
                avatarUrl = icons[i];
            } else {
                avatarUrl = null;
            }
            final ImageView view = viewList[i];
            if (noAnim) {
                requestManager.load(avatarUrl)
                              .into(view);
            } else {
                // Captures the app bound now; if the holder is rebound before this avatar finishes
                // shrinking, the callback skips the load so old icons never land on the new item.
                final C_SmallApp boundApp = playersTask.app;
                // Staggered by 100 ms per slot: the third avatar (i = 2) starts shrinking at 200
                // ms.
                animateAvatar(view, 0.4f, 0.4f, 0f, i * 100, new Runnable() {
                    @Override
                    public void run() {
                        if (boundApp != playersTask.app) return;
                        requestManager.load(avatarUrl)
                                      .into(view);
                    }
                });
            }
        }
        if (animFlag) {
            // The extra avatar runs the same shrink and restore after the last slot but with no
            // callback, so its image stays the same.
            animateAvatar(moreAvatarView, 0.4f, 0.4f, 0f, viewList.length * 100, null);
        }
    }

    /**
     * Two phases: animate to the given scale and alpha over 150 ms, then on end run the callback
     * and animate back to full size with no delay.
     */
    private void animateAvatar(
            final View view,
            final float scaleX, final float scaleY, final float alpha,
            long delay,
            final Runnable callback
    ) {

        ViewPropertyAnimator animator = view.animate()
            .scaleX(scaleX)
            .scaleY(scaleY)
            .alpha(alpha)
            .setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The restore phase targets exactly 1, 1, 1 and stops the recursion here, so
                    // the callback runs once, between the phases.
                    if (scaleX == 1f
                        && scaleY == 1f
                        && alpha == 1f) {
                        return;
                    }

                    if (callback != null) {
                        callback.run();
                    }
                    animateAvatar(view, 1.f, 1.f, 1.f, 0, callback);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            })
            .setDuration(150L);
        // Passing 0 for the restore phase still resets the start delay, which ViewPropertyAnimator
        // otherwise keeps from the previous phase on the same view.
        if (delay >= 0L) {
            animator.setStartDelay(delay);
        }
        animator.start();
    }

}
