/*
 * Shows a follow toggle for one user as a FrameLayout that holds a FollowButtonView and a spinning
 * progress ImageView. bind stores the item and rebuilds both children, with colors chosen from the
 * follow state. It also sets visibility from the show strategy and, while the view is attached,
 * observes two LiveData sources: its own status LiveData, which it hands to each new
 * FollowButtonView, and the repository's per-user follow LiveData. After login, a click starts the
 * request through the holder's listener and shows the spinner. A later non-zero status, or a
 * follow-change event for the same user, updates the item and rebuilds the children. bind,
 * onAttachedToWindow and onDetachedFromWindow share the attached and observing flags to add and
 * remove the observers.
 */
package net.calnevio.store.moments.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import shared.app.core.report.EventReporter;
import common.core.lib.route.navigation.Navigator.LoginDialogRequest;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.moments.FollowRepository;
import net.calnevio.store.moments.MomentsAnimations;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsDrawables;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.MomentsStyleable;
import net.calnevio.store.moments.MomentsThemeAttrs;
import net.calnevio.store.moments.bean.FollowChangeEvent;
import net.calnevio.store.moments.bean.IFollowButtonInfo;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A follow toggle for one user. The child views are rebuilt from scratch on every bind and on
 * every follow result. Click state is kept until a non-zero status arrives or another item is bound.
 */
public class FollowButton extends FrameLayout implements View.OnClickListener, FollowButtonStateListener
{
    /**
     * Set when a click reaches the follow request and cleared by any non-zero status, 7 included,
     * or by a bind that drops the watched liveData. While it is set, further clicks are ignored.
     */
    private boolean clicking = false;

    /**
     * Current child views. rebuildViews replaces it, and bind sets it to null for null info, which
     * onClick treats as nothing to click.
     */
    private ButtonViews viewHolder;

    /**
     * Status channel passed to each new FollowButtonView and read by statusObserver. bind replaces
     * it only when it was being observed.
     */
    private MutableLiveData<Integer> liveData = new MutableLiveData<>();
    /**
     * True while statusObserver is registered on liveData; onAttachedToWindow checks it so the
     * observer is not added twice.
     */
    private boolean observing;
    private IFollowButtonInfo info ;

    /**
     * Mirrors window attachment. bind registers observers only when it is true; otherwise
     * onAttachedToWindow does it.
     */
    private boolean attached;
    /**
     * Set at click time to "Follow" or "UnFollow" from the item's follow flag, and used as the
     * module name by trackFollow; it stays null until the first accepted click.
     */
    private String action ;
    private ViewContext component;
    /**
     * Extra click listeners, notified in registration order after each accepted click.
     */
    private final ArrayList<OnFollowClickListener> listeners = new ArrayList<>();

    /**
     * Style values read once in the constructor and passed to every rebuilt child.
     */
    private final float borderWidth;
    private final int maxSize;
    private final int minWidth;
    private final int minHeight;
    private final int followColor;
    private final int notFollowColor;
    private final boolean isBold;
    private final boolean isRounded;
    private final boolean isCompact;

    public FollowButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * String.valueOf turns a null action into the text "null" in the header value.
     */
    public static void trackClick(ViewContext component, String module, String action, String value)
    {
        EventReporter.getInstance().newEvent()
            .attachTo(component)
            .getModuleElement().setName(module).getBuilder()
            .getHeaderElement().setName("Button").getBuilder()
            .getHeaderElement().setDetail(value).getBuilder()
            .getHeaderElement().setValue(String.valueOf(action)).getBuilder()
            .buildEvent();
    }

    /**
     * Reports a request outcome in real time with zero duration, using the last click's action as
     * module name and the bound info as event data.
     */
    private void trackFollow(ViewContext component, String status)
    {
        EventReporter.getInstance().newEvent()
            .getModuleElement().setName(action).getBuilder()
            .setActionResult(status)
            .setRealTime(true)
            .attachTo(component)
            .setDuration(0L)
            .getHeaderElement().setName("Follow").getBuilder()
            .convertWith(info)
            .buildEvent();
    }

    /**
     * Any value other than null or 0 releases the click lock. For every value except 7 the spinner
     * stops, the follow flag may change, and the children are rebuilt so their colors follow the
     * new state. A failure text is then set on the fresh button.
     */
    private final Observer<Integer> statusObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer status)
        {
            if (status == null || status == 0) {
                return;
            }

            clicking = false;
            String failText = null;

            // 7 is reported as a cancelled request
            if (status == 7) {
                // The spinner and children are left as they are; only the lock is released.
                trackFollow(component, "Cancel");
            } else {
                viewHolder.progress.setVisibility(GONE);
                viewHolder.progress.clearAnimation();

                // 3: followed, 5: unfollowed, 6 and 4: failures, 8: only a toast
                if (status == 3) {
                    FollowButton.this.info.setIsFollow(true);
                    trackFollow(component, "Success");
                } else if (status == 5) {
                    FollowButton.this.info.setIsFollow(false);
                    trackFollow(component, "Success");
                } else if (status == 6) {
                    failText = getResources().getString(MomentsStrings.failButtonText);
                    trackFollow(component, "Fail");
                    ToastUtil.show(getContext(), getResources().getString(MomentsStrings.failToast), 0);
                } else if (status == 4) {
                    failText = getResources().getString(MomentsStrings.errorButtonText);
                    trackFollow(component, "Fail");
                    ToastUtil.show(getContext(), getResources().getString(MomentsStrings.errorToast), 0);
                } else if (status == 8) {
                    ToastUtil.show(getContext(), getResources().getString(MomentsStrings.limitToast), 0);
                }

                setBackground(null);

                // Example: status 5 sets isFollow false, so getFollowState gives 1 and the new
                // button gets notFollowColor as background. Status 8 changes no flag but still
                // rebuilds.
                rebuildViews();
                viewHolder.listener.bind(component, info);
                if (failText != null) {
                    viewHolder.button.setText(failText);
                }
            }
        }
    };

    /**
     * Drops null events, events with an empty user id, events that arrive before any bind, and
     * events for other users.
     */
    private final Observer<FollowChangeEvent> followObserver = new Observer<FollowChangeEvent>() {
        @Override
        public void onChanged(FollowChangeEvent event)
        {
            if (event == null) {
                return;
            }

            if (TextUtils.isEmpty(event.userId) ||  info == null || !event.userId.equals(info.getUserId())) {
                return;
            }

            // show strategy 3 hides the button once followed; switch it to the default strategy
            if (info.getShowStrategy() == 3) {
                setVisibility(VISIBLE);
                info.setShowStrategy(1);
            }

            // The flag is updated even when no children exist, so a later rebuild shows it.
            info.setIsFollow(event.followed);

            if (viewHolder == null) {
                return;
            }

            viewHolder.progress.setVisibility(GONE);
            viewHolder.progress.clearAnimation();

            setBackground(null);
            rebuildViews();
            viewHolder.listener.bind(component, info);
        }
    };

    /**
     * Unhooks the old holder, then adds the button first and the progress image second;
     * FrameLayout draws later children on top, so the spinner sits over the button. info must
     * already be set, because createViewHolder reads it. Always returns true.
     */
    private boolean rebuildViews()
    {
        removeAllViews();
        clearViewHolder(viewHolder);

        viewHolder = createViewHolder();

        addButtonView();
        addProgressView();
        return true;
    }

    /**
     * A new view has no layout params, so the button is made to fill this container and given its
     * minimum width.
     */
    private void addButtonView()
    {
        LayoutParams lp;
        if (viewHolder.button.getLayoutParams() == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            viewHolder.button.setMinimumWidth(getMinimumWidth());
            viewHolder.button.setLayoutParams(lp);
        }

        viewHolder.button.setOnClickListener(this);
        addView(viewHolder.button);
    }

    /**
     * Gives the new progress image full-size params, the attribute minimum size, and vertical
     * padding of 25 or 8 pixels depending on compact mode. It is added hidden and shown only by a
     * click.
     */
    private void addProgressView()
    {
        LayoutParams lp;
        ViewGroup.LayoutParams vgLp = viewHolder.progress.getLayoutParams();
        if (vgLp == null) {
            vgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            viewHolder.progress.setMinimumWidth(minWidth);
            viewHolder.progress.setMinimumHeight(minHeight);

            if (isCompact)
                viewHolder.progress.setPadding(0, 25, 0, 25);
            else
                viewHolder.progress.setPadding(0, 8, 0, 8);

            viewHolder.progress.setLayoutParams(vgLp);
        }

        // From API 23 the image is centered by foreground gravity; on older versions a left margin
        // from the dimension resources is applied instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.progress.setForegroundGravity(Gravity.CENTER);
        } else {
            lp = (LayoutParams) viewHolder.progress.getLayoutParams();
            if (isCompact) {
                lp.leftMargin = getResources().getDimensionPixelSize(MomentsDimens.marginLarge);
            } else {
                lp.leftMargin = getResources().getDimensionPixelSize(MomentsDimens.marginSmall);
            }
            viewHolder.progress.setLayoutParams(vgLp);
        }

        addView(viewHolder.progress);
        viewHolder.progress.setVisibility(GONE);
    }

    /**
     * State 1 gets notFollowColor as background; every other state, including 0 when info is null,
     * gets followColor. Each gets its own fixed foreground color.
     */
    private ButtonViews createViewHolder()
    {
        int fgColor;
        int bgColor;
        int  newState = getFollowState(info);
        // 1: not followed yet
        if (newState == 1) {
            fgColor = Color.parseColor("#FFFFFF");
            bgColor = notFollowColor;
        } else {
            fgColor = Color.parseColor("#FFAF00");
            bgColor = followColor;
        }

        FollowButtonView button = new FollowButtonView(
          getContext(),
          bgColor, borderWidth, fgColor,
          maxSize, liveData, isBold, isRounded);

        ImageView progress = new ImageView(getContext());

        progress.setImageResource(MomentsDrawables.FOLLOW_ICON);

        // The same view serves as both button and state listener, so bind and startFollow reach
        // the view that is shown.
        return new ButtonViews(button, button, progress);
    }

    private void notifyListeners(ViewContext component, String action, IFollowButtonInfo infox)
    {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnFollowClickListener l : listeners) {
                l.onFollowClick(component, action, infox);
            }
        }
    }

    /**
     * Null-safe. Clearing the listener and removing the click handler keeps a discarded button
     * from reaching onClick.
     */
    private void clearViewHolder(ButtonViews vh)
    {
        if (vh == null) {
            return;
        }

        vh.listener.clear();
        vh.button.setOnClickListener(null);
    }

    /**
     * Null info removes the children and the holder but keeps the previous info and any registered
     * observers.
     */
    @Override
    public void bind(ViewContext component, IFollowButtonInfo info)
    {
        this.component = component;

        if (info == null) {
            removeAllViews();
            clearViewHolder(viewHolder);
            viewHolder = null;
            return;
        }

        // The follow observer is keyed by the previous item's user id, so it must be removed
        // before info is replaced; when detached, it was already removed.
        if (attached && this.info != null) {
            FollowRepository.getFollowLiveData(this.info.getUserId()).removeObserver(followObserver);
        }

        this.info = info;

        // An observed status channel belongs to the previous item, so it is dropped along with the
        // click lock. An unobserved one is kept and reused by the next button.
        if (liveData != null && observing) {
            liveData.removeObserver(statusObserver);
            observing = false;
            liveData = null;
            clicking = false;
        }

        // If rebuilding throws IllegalArgumentException, the button is cleared and nothing is
        // observed.
        try
        {
            if (liveData == null) {
                liveData = new MutableLiveData<>();
            }
            rebuildViews();
        } catch (IllegalArgumentException e) {
            clear();
            return;
        }

        // show strategy 2: always hidden, 3: hidden once followed
        if (info.getShowStrategy() == 2) {
            setVisibility(GONE);
        } else if (info.getShowStrategy() == 3) {
            setVisibility(info.isFollow() ? GONE : VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        viewHolder.listener.bind(component, info);

        // When detached, registration waits for onAttachedToWindow, which checks the same flags.
        if (attached) {
           liveData.observeForever(statusObserver);
           observing = true;
           FollowRepository.getFollowLiveData(info.getUserId()).observeForever(followObserver);
        }
    }

    @Override
    public void clear()
    {
        bind(null, null);
    }

    @Override public void startFollow(ViewContext component, IFollowButtonInfo infox)
    {

    }

    /**
     * The status is reset to 0 before observing. observeForever delivers the current value at
     * once, and statusObserver ignores 0, so an old result is not handled again.
     */
    @Override
    protected void onAttachedToWindow()
    {
        this.attached = true;

        if (!observing && liveData != null) {
           liveData.setValue(0);
           liveData.observeForever(statusObserver);
           observing = true;

           if (info != null) {
               FollowRepository.getFollowLiveData(info.getUserId()).observeForever(followObserver);
           }
        }

        super.onAttachedToWindow();
    }

    /**
     * Ignores clicks when there is no holder or a request is pending. A logged-out user gets a
     * login dialog carrying a follow event, and no request starts. An item already followed is
     * ignored unless it allows cancelling.
     */
    @Override
    public void onClick(View v)
    {
        if (viewHolder == null || clicking) {
            return;
        }

        if (LoginRepository.getLoggedInUser() == null) {
            net.calnevio.store.eventcore.Event event = EventReporter.getInstance().newEvent()
                .getModuleElement().setName("Button").getBuilder()
                .getHeaderElement().setName("Follow").getBuilder()
                .buildEvent();

            new LoginDialogRequest(component)
                .withEvent(event)
                .start(LoginDialogActivity.class);
            return;
        }

        if (info.isFollow() && !info.isCancelFollow()) {
            return ;
        }

        clicking = true;
        this.action = info.isFollow() ? "UnFollow" : "Follow";

        // The spinner only shows in state 1 (not yet followed); an unfollow starts without it.
        if (v == viewHolder.button) {
            if (getFollowState(info) == 1) {
                viewHolder.button.showLoading();

                viewHolder.progress.setVisibility(VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(viewHolder.button.getContext(), MomentsAnimations.FOLLOW_BUTTON_LOADING_ANIM);
                animation.setInterpolator(new LinearInterpolator());
                viewHolder.progress.startAnimation(animation);
            }

            viewHolder.listener.startFollow(component, info);
        }

        // Runs for every accepted click, even when v is not the button.
        notifyListeners(component, this.action, info);
    }

    /**
     * Removes both forever-observers so the LiveData sources stop holding this view. liveData
     * itself is kept for reuse on the next attach.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        this.attached = false;

        if (liveData != null) {
            liveData.removeObserver(statusObserver);
            observing = false;

            if (info != null) {
                FollowRepository.getFollowLiveData(info.getUserId()).removeObserver(followObserver);
            }
        }

        super.onDetachedFromWindow();
    }

    /**
     * Duplicate listeners are skipped.
     */
    public void addOnFollowClickListener(OnFollowClickListener listener)
    {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // 0: no info, 1: not followed, 2: followed
    public int getFollowState(IFollowButtonInfo info)
    {
        if (info == null) {
            return 0;
        }

        return info.isFollow() ? 2
          : 1;
    }

    /**
     * Missing attributes fall back to border 0, minimum size 13, colors from resources and false
     * flags. recycle comes after the last read.
     */
    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, MomentsStyleable.FOLLOW_BUTTON, defStyleAttr, 0);
        borderWidth =  a.getDimension(MomentsStyleable.BORDER_WIDTH, 0.0F);
        maxSize = (int) a.getDimension(MomentsStyleable.MAX_SIZE, 2.1474836E9F);
        a.getDimension(MomentsStyleable.UNUSED_DIMEN, 2.1474836E9F);
        minWidth = (int) a.getDimension(MomentsStyleable.MIN_WIDTH, 13.0F);
        minHeight = (int) a.getDimension(MomentsStyleable.MIN_HEIGHT, 13.0F);

        int c = ContextCompat.getColor(context, MomentsColors.FOLLOW_COLOR_DEFAULT);
        followColor = a.getColor(MomentsStyleable.FOLLOW_COLOR, c);

        c = ContextCompat.getColor(context, MomentsColors.NOT_FOLLOW_COLOR_DEFAULT);
        notFollowColor = a.getColor(MomentsStyleable.NOT_FOLLOW_COLOR, c);

        a.getInt(MomentsStyleable.STATE, 0);

        isBold = a.getBoolean(MomentsStyleable.IS_BOLD, false);
        isRounded = a.getBoolean(MomentsStyleable.IS_ROUNDED, false);
        isCompact = a.getBoolean(MomentsStyleable.IS_COMPACT, false);

        a.recycle();

        // Resolves the theme's selectable background and sets it as the foreground, drawn over the
        // children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(MomentsThemeAttrs.SELECTABLE_BACKGROUND, value, true);
            Drawable foreground = ContextCompat.getDrawable(context, value.resourceId);
            this.setForeground(foreground);
        }
    }

    public interface OnFollowClickListener
    {
        void onFollowClick(ViewContext component, String action, IFollowButtonInfo info);
    }

    /**
     * Groups the children from one rebuild; it is replaced as a whole, never changed in place.
     */
    private static class ButtonViews
    {
        private final FollowButtonView button;
        private final FollowButtonStateListener listener;
        private final ImageView progress;

        private ButtonViews(FollowButtonView button, FollowButtonStateListener l, ImageView progressView)
        {
            this.button = button;
            this.listener = l;
            progress = progressView;
        }
    }
}
