/*
 * Shows a join toggle for one group as a FrameLayout with one GroupDialogHelper child. bind stores
 * the group and rebuilds the child with the configured colors. While the view is in a window, bind
 * also registers statusObserver with ObserverRegistry under the group name. A click is allowed
 * only while the shelf status is 1; it reports the action and starts the join through the holder's
 * listener. Later non-zero statuses update the join flag, report the result and rebind the child.
 * windowAttached follows the window, while attached follows whether statusObserver is registered.
 */
package net.calnevio.store.moments.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import shared.app.core.report.EventReporter;
import net.calnevio.store.util.ToastUtil;

import app.context.AppContext;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.MomentsStyleable;
import net.calnevio.store.moments.MomentsThemeAttrs;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.viewcomponent.ObserverRegistry;
import net.calnevio.store.viewcomponent.ViewContext;

public class JoinGroupButton extends FrameLayout implements View.OnClickListener {
    /**
     * Set when a click reaches the join request and cleared by any non-zero status; bind does not
     * clear it.
     */
    private boolean clicking = false;

    private ButtonViews viewHolder;

    /**
     * True while statusObserver is registered with ObserverRegistry; window attachment is tracked
     * by windowAttached.
     */
    private boolean attached;

    /**
     * Set by reportJoinClick and reset to null by trackJoin after each reported result.
     */
    private String action;

    private GroupInfo groupInfo;

    private boolean windowAttached;

    /**
     * When set, it receives the click action in place of the default click report.
     */
    private OnEventClickListener eventListener;

    private OnJoinGroupStatusListener statusListener;

    private ViewContext component;

    private final float borderWidth;

    private final int maxSize;

    private final int color;

    private final boolean showBorder;

    private final boolean showShadow;

    public JoinGroupButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean rebuildViews() {
        removeAllViews();
        clearViewHolder(viewHolder);

        viewHolder = createViewHolder();

        addButtonView();
        return true;
    }

    private void addButtonView() {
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
     * Colors are fixed by attributes and do not depend on join state.
     */
    private ButtonViews createViewHolder() {
        int fgColor = Color.parseColor("#FFAF00");
        int bgColor = color;

        GroupDialogHelper button = new GroupDialogHelper(
                getContext(),
                bgColor, borderWidth, fgColor,
                maxSize, showBorder, showShadow);

        // The same helper serves as button and listener, so bind and onJoinClick reach the shown
        // view.
        return new ButtonViews(button, button);
    }

    private void clearViewHolder(ButtonViews vh) {
        if (vh == null) {
            return;
        }

        vh.listener.clear();
        vh.button.setOnClickListener(null);
    }

    /**
     * Example: isJoinGroup true gives "UnFollow". Needs a bound groupInfo.
     */
    private void reportJoinClick(ViewContext component) {
        this.action = groupInfo.isJoinGroup ? "UnFollow" : "Follow";
        if (eventListener != null) {
            eventListener.onEvent(action);
        } else {
            EventReporter.getInstance()
                    .newEvent()
                    .getModuleElement().setName(action).getBuilder()
                    .attachTo(component)
                    .convertWith(groupInfo)
                    .buildEvent();
        }
    }

    /**
     * Falls back to "Follow" when no click set an action. Clearing it afterwards means the next
     * result without a new click reports "Follow" again.
     */
    private void trackJoin(ViewContext component, String status) {
        if (action == null) {
            this.action = "Follow";
        }

        EventReporter.getInstance().newEvent()
                .getModuleElement().setName(action).getBuilder()
                .setActionResult(status)
                .setRealTime(true)
                .attachTo(component)
                .setDuration(0L)
                .convertWith(groupInfo)
                .buildEvent();
        this.action = null;
    }

    /**
     * Any value other than null or 0 releases the click lock. Except for 7, every status, unlisted
     * ones included, goes to statusListener first. Then the flag or text is updated and the child
     * is rebound with the group. The child is not rebuilt, so its colors stay.
     */
    private final Observer<Integer> statusObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer status) {
            if (status == null || status == 0) {
                return;
            }

            clicking = false;

            // 7 is reported as a cancelled request
            if (status == 7) {
                trackJoin(component, "Cancel");
            } else {
                if (statusListener != null) {
                    statusListener.onJoinStatusChanged(status);
                }
                // 3: joined, 5: left, 6 and 4: failures, 8: only a toast
                if (status == 3) {
                    JoinGroupButton.this.groupInfo.isJoinGroup = true;
                    trackJoin(component, "Success");
                } else if (status == 5) {
                    JoinGroupButton.this.groupInfo.isJoinGroup = false;
                    trackJoin(component, "Success");
                } else if (status == 6) {
                    viewHolder.button.setText(getResources().getString(MomentsStrings.failButtonText));
                    trackJoin(component, "Fail");
                } else if (status == 4) {
                    viewHolder.button.setText(getResources().getString(MomentsStrings.joinFailText));
                    trackJoin(component, "Fail");
                    ToastUtil.show(getContext(), getResources().getString(MomentsStrings.joinFailText), 0);
                } else if (status == 8) {
                    ToastUtil.show(getContext(), getResources().getString(MomentsStrings.limitToast), 0);
                }

                viewHolder.listener.bind(component, groupInfo);
            }
        }
    };

    public void clear() {
        bind(null, null);
    }

    public void setOnEventClick(OnEventClickListener onEventClick) {
        this.eventListener = onEventClick;
    }

    public void setOnJoinGroupStatusChanged(OnJoinGroupStatusListener onJoinGroupStatusChanged) {
        this.statusListener = onJoinGroupStatusChanged;
    }

    /**
     * Null group unregisters the observer and drops the children and holder, but keeps the
     * previous group.
     */
    public void bind(ViewContext component, GroupInfo groupInfo) {
        this.component = component;

        if (groupInfo == null) {
            ObserverRegistry.unobserve(statusObserver);
            attached = false;
            removeAllViews();
            clearViewHolder(viewHolder);
            viewHolder = null;
            return;
        }

        this.groupInfo = groupInfo;

        // The registration is tied to the previous group name, so it is removed before a new one
        // is made.
        if (attached) {
            ObserverRegistry.unobserve(statusObserver);
            attached = false;
        }
        try {
            rebuildViews();
        } catch (IllegalArgumentException e) {
            clear();
            return;
        }

        setVisibility(VISIBLE);

        viewHolder.listener.bind(component, this.groupInfo);

        // Registers only while in a window; otherwise onAttachedToWindow does it.
        if (windowAttached) {
            ObserverRegistry.observe(AppContext.getApplication(), groupInfo.groupName, statusObserver);
            attached = true;
        }
    }

    /**
     * Registers only if bind has set a group and built a holder, and only if no registration
     * exists yet.
     */
    @Override
    protected void onAttachedToWindow() {
        this.windowAttached = true;

        if (!attached) {
            if (groupInfo != null && viewHolder != null) {
                ObserverRegistry.observe(AppContext.getApplication(), groupInfo.groupName, statusObserver);
                attached = true;
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * A shelf status other than 1 shows a toast and blocks the click; the check is skipped when no
     * group is bound.
     */
    @Override
    public void onClick(View v) {
        if (viewHolder == null) {
            return;
        }
        if (clicking) {
            return;
        }

        if (groupInfo != null) {
            if (groupInfo.shelfStatus != 1) {
                ToastUtil.show(AppContext.getApplication(), viewHolder.button.getResources().getString(MomentsStrings.shelfOffToast), 0);
                return;
            }
        }

        // The click is reported before the lock is set. The holder's onJoinClick runs only when v
        // is the button.
        reportJoinClick(component);

        clicking = true;
        if (v == viewHolder.button) {
            viewHolder.listener.onJoinClick(component, groupInfo);
        }
    }

    /**
     * Always unregisters, whether or not a registration exists.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.windowAttached = false;
        ObserverRegistry.unobserve(statusObserver);
        attached = false;
        super.onDetachedFromWindow();
    }


    /**
     * Missing attributes fall back to border 0, a resource color and false flags. The theme's
     * selectable background becomes the foreground on API 21 and above.
     */
    public JoinGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, MomentsStyleable.JOIN_GROUP_BUTTON, defStyleAttr, 0);
        borderWidth = a.getDimension(MomentsStyleable.JOIN_BORDER_WIDTH, 0.0F);
        maxSize = (int) a.getDimension(MomentsStyleable.JOIN_MAX_SIZE, 2.1474836E9F);

        int c = ContextCompat.getColor(context, MomentsColors.JOIN_COLOR_DEFAULT);
        color = a.getColor(MomentsStyleable.JOIN_COLOR, c);
        showBorder = a.getBoolean(MomentsStyleable.JOIN_SHOW_BORDER, false);
        showShadow = a.getBoolean(MomentsStyleable.JOIN_SHOW_SHADOW, false);
        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(MomentsThemeAttrs.SELECTABLE_BACKGROUND, value, true);
            Drawable foreground = ContextCompat.getDrawable(context, value.resourceId);
            this.setForeground(foreground);
        }
    }

    public interface OnJoinGroupStatusListener {
        void onJoinStatusChanged(int status);
    }

    public interface OnEventClickListener {
        void onEvent(String action);
    }

    /**
     * Holds the child from one rebuild; it is replaced as a whole.
     */
    private static class ButtonViews {
        private final GroupDialogHelper button;

        private final GroupJoinable listener;

        private ButtonViews(GroupDialogHelper button, GroupJoinable l) {
            this.button = button;
            this.listener = l;
        }
    }
}
