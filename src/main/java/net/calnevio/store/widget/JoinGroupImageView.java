/*
 * Shows a join or unfollow image for one group and turns clicks into join or leave requests. bind
 * stores the GroupInfo, draws the image from isJoinGroup and, while attached, registers
 * joinObserver with ObserverRegistry under the group name. Attaching registers it if it is not
 * registered yet, and detaching always removes it. A click either marks the view joined and asks
 * GroupJoinHelper to join, or opens the unfollow dialog. The resulting status codes update
 * isJoinGroup, report the outcome and rebind. actionName is shared by click reporting and result
 * reporting, and is cleared after each result.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import shared.app.core.report.EventReporter;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.util.PageUtils;
import app.context.AppContext;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.moments.util.GroupJoinHelper;
import net.calnevio.store.moments.widget.GroupDialogHelper;
import net.calnevio.store.moments.widget.GroupJoinable;
import net.calnevio.store.moments.widget.JoinGroupButton;
import net.calnevio.store.viewcomponent.ObserverRegistry;
import net.calnevio.store.viewcomponent.ViewContext;

public class JoinGroupImageView extends AppCompatImageView implements GroupJoinable {

    private boolean attached;
    private boolean observing;
    private GroupInfo groupInfo;
    private Boolean joined;
    private String actionName;
    private ViewContext pageHost;

    private JoinGroupButton.OnEventClickListener eventClickListener;
    private JoinGroupButton.OnJoinGroupStatusListener statusChangedListener;

    // reports the outcome of a follow/unfollow request and refreshes the view
    private final Observer<Integer> joinObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer joinStatus) {
            // A null or 0 status is dropped before the listener, the report and the rebind.
            if (joinStatus == null || joinStatus == 0) {
                return;
            }
            // Status 7 reports "Cancel" and returns before the status listener and the rebind run.
            if (joinStatus == 7) {
                reportResult(pageHost, "Cancel");
                return;
            }
            // The listener gets every status except null, 0 and 7, including codes that match no
            // branch below.
            if (statusChangedListener != null) {
                statusChangedListener.onJoinStatusChanged(joinStatus);
            }
            // Statuses 3 and 5 only change isJoinGroup, to true and false. The bind call at the
            // end redraws the image from that flag.
            if (joinStatus == 3) {
                groupInfo.isJoinGroup = true;
                reportResult(pageHost, "Success");
            } else if (joinStatus == 5) {
                groupInfo.isJoinGroup = false;
                reportResult(pageHost, "Success");
            } else if (joinStatus == 6) {
                // Statuses 6 and 4 set the image directly and leave isJoinGroup unchanged. The
                // bind call below then sets the image again from isJoinGroup.
                updateImage(true);
                reportResult(pageHost, "Fail");
            } else if (joinStatus == 4) {
                updateImage(false);
                reportResult(pageHost, "Fail");
                ToastUtil.show(getContext(), getResources().getString(R.string.following_fail), Toast.LENGTH_SHORT);
            } else if (joinStatus == 8) {
                ToastUtil.show(getContext(), getResources().getString(R.string.account_login_require), Toast.LENGTH_SHORT);
            }
            // groupInfo must already be set here, because the branches above dereference it.
            // Rebinding refreshes joined and the image, and registers joinObserver again while
            // attached.
            bind(pageHost, groupInfo);
        }
    };

    public JoinGroupImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinGroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks "UnFollow" when this.groupInfo is joined and "Follow" otherwise. It keeps the name in
     * actionName so that reportResult tags the outcome with the same action. When
     * eventClickListener is set, the listener gets the name and EventReporter is skipped.
     */
    private void reportFollowAction(ViewContext pageContext) {
        if (groupInfo.isJoinGroup) { // 取消加入该论坛
            actionName = "UnFollow";
        } else {
            actionName = "Follow";
        }
        if (eventClickListener != null) {
            eventClickListener.onEvent(actionName);
            return;
        }
        EventReporter.getInstance().newEvent()
                .setAction(actionName)
                .attachTo(pageContext)
                .convertWith(groupInfo)
                .buildEvent();
    }

    /**
     * Falls back to "Follow" when no click has set actionName. It clears actionName afterwards, so
     * the next result without a click defaults again.
     */
    private void reportResult(ViewContext pageHost, String result) {
        if (actionName == null) {
            actionName = "Follow";
        }
        EventReporter.getInstance().newEvent()
                .setAction(actionName)
                .setActionResult(result)
                .setTrigger(true)
                .attachTo(pageHost)
                .setDuration(0L).convertWith(groupInfo)
                .buildEvent();
        this.actionName = null;
    }

    private void updateImage(boolean isJoin) {
        if (isJoin) {
            setImageResource(R.mipmap.detail_following);
        } else {
            setImageResource(R.mipmap.detail_unfollow);
        }
    }

    /**
     * Changes only the joined flag and the image; groupInfo keeps its own isJoinGroup.
     */
    @Override
    public void setJoined(boolean joined) {
        this.joined = joined;
        updateImage(this.joined);
    }

    @Override
    public void clear() {
        joined = null;
        this.setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        if (!observing && groupInfo != null) {
            ObserverRegistry.observe(AppContext.getApplication(), groupInfo.groupName, joinObserver);
            observing = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        ObserverRegistry.unobserve(joinObserver);
        observing = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void bind(ViewContext pageContext, GroupInfo info) {
        this.pageHost = pageContext;
        if (info == null) {
            return;
        }
        this.groupInfo = info;
        // 更新讨论加入状态的UI
        this.joined = this.groupInfo.isJoinGroup;
        updateImage(this.joined);
        if (attached) {
            ObserverRegistry.observe(AppContext.getApplication(), info.groupName, joinObserver);
            observing = true;
        }
    }

    @Override
    public void onJoinClick(ViewContext pageContext, GroupInfo info) {
        if (joined == null) {
            return;
        }
        final boolean isJoin = !joined;
        if (isJoin) {
            joined = true;
            GroupJoinHelper.updateJoinState(true, info);
        } else {
            GroupDialogHelper.showUnfollowDialog(PageUtils.getActivity(pageContext), info, this);
        }
        reportFollowAction(pageContext);
    }

    /**
     * When this is set, click events go to this listener instead of EventReporter. Result events
     * are still built.
     */
    public void setOnEventClick(JoinGroupButton.OnEventClickListener l) {
        this.eventClickListener = l;
    }

    public void setOnJoinGroupStatusChanged(JoinGroupButton.OnJoinGroupStatusListener l) {
        this.statusChangedListener = l;
    }
}
