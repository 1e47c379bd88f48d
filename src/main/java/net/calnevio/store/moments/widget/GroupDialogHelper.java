/*
 * Styles a bold, rounded, single-line text view, shows a group's joined state from bind or
 * setJoined, and sends the join request when tapped. onJoinClick never changes the text itself;
 * its results only go through ObserverRegistry under the group name. onJoinClick only ever joins,
 * and the static confirmation dialog is the shown way to leave.
 */
package net.calnevio.store.moments.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.R;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.moments.bean.JoinPostBody;
import net.calnevio.store.moments.util.GroupJoinHelper;
import net.calnevio.store.viewcomponent.ObserverRegistry;
import net.calnevio.store.viewcomponent.ViewContext;
import retrofit2.Call;

/**
 * The text button inside JoinGroupButton: "Join" or "Joined" in the given colours, and the join
 * request. Its result goes to the group's status (ObserverRegistry, keyed by group name) that
 * JoinGroupButton watches: 3 joined, 6 refused by the server, 4 no answer, 7 nothing sent (already
 * a member).
 */
public class GroupDialogHelper extends AppCompatTextView implements GroupJoinable {

    public GroupDialogHelper(Context context, int bgColor, float borderWidth, int fgColor, int maxSize,
                             boolean showBorder, boolean showShadow) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(fgColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTypeface(Typeface.DEFAULT_BOLD);
        if (maxSize > 0 && maxSize < Integer.MAX_VALUE) {
            setMaxWidth(maxSize);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        // A border needs both showBorder and a positive width; its rounded pixel width uses the
        // text colour.
        if (showBorder && borderWidth > 0) {
            background.setStroke(Math.round(borderWidth), fgColor);
        }
        // Corners are always rounded, with 14 dp converted to pixels for the screen density.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        setBackground(background);
        if (showShadow) {
            // 2 dp of elevation gives the shadow.
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        }
    }

    @Override
    public void bind(ViewContext pageContext, GroupInfo info) {
        // A null info shows Join.
        setJoined(info != null && info.isJoinGroup);
    }

    @Override
    public void setJoined(boolean joined) {
        setText(joined ? R.string.moments_joined : R.string.moments_join);
    }

    @Override
    public void onJoinClick(ViewContext pageContext, final GroupInfo info) {
        // A member's tap sends no request and only reports status 7 to the group's observers.
        if (info.isJoinGroup) {
            ObserverRegistry.dispatch(info.groupName, 7);
            return;
        }
        JoinPostBody body = new JoinPostBody();
        body.groupName = info.groupName;
        HttpClientFactory.create(MomentsApi.class).joinGroup(body).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
                if (BaseResponse2.isSuccess(result)) {
                    // Reported under the group name, so the result reaches whatever observes that
                    // name.
                    ObserverRegistry.dispatch(info.groupName, 3);
                } else {
                    // 6 when the HTTP call succeeded but the response was not a success, 4
                    // otherwise.
                    ObserverRegistry.dispatch(info.groupName, BaseResponse2.isHttpSuccess(result) ? 6 : 4);
                }
            }
        });
    }

    @Override
    public void clear() {
        setText(null);
    }

    /**
     * Asks before leaving a forum: confirming leaves it on the server (status 5 on success), declining
     * hands status 7 (nothing sent) to the views watching the forum.
     */
    public static void showUnfollowDialog(Activity activity, final GroupInfo info, GroupJoinable view) {
        // No dialog and no status for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The message names the alias, or the group name when there is none; closing the dialog
        // without a button sends no status.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.moments_unfollow_confirm, info.alias == null ? info.groupName : info.alias))
                .setPositiveButton(R.string.moments_unfollow, (dialog, which) -> GroupJoinHelper.updateJoinState(false, info))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> ObserverRegistry.dispatch(info.groupName, 7))
                .show();
    }
}
