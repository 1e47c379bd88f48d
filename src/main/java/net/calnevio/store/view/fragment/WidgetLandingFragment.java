/*
 * Paged game list that closes its activity once the widget provider reports the landing page
 * should finish. needsRefresh sets pendingFinish when AZWidgetProvider.shouldFinishLanding is
 * true, and the next onResume clears the flag and finishes the activity.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.DiffUtil;

import app.list.PagedListFragment;
import list.ListItem;

import net.calnevio.store.ahacomponent.GameListAdapter;
import net.calnevio.store.receiver.AZWidgetProvider;

public class WidgetLandingFragment extends PagedListFragment {
    private boolean pendingFinish;
    @Override
    protected GameListAdapter createPagedAdapter(DiffUtil.ItemCallback<ListItem<?>> diffCallback,
                                               Runnable retryTask, boolean hasExposeLog) {
        return new GameListAdapter(this, diffCallback, retryTask, true, hasExposeLog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingFinish) {
            // Cleared before finishing, so a later resume won't try to finish again.
            pendingFinish = false;
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public boolean needsRefresh() {
        // 标记后在下次 onResume 时关闭页面
        if (AZWidgetProvider.shouldFinishLanding()) {
            pendingFinish = true;
            return true;
        }
        return false;
    }
}
