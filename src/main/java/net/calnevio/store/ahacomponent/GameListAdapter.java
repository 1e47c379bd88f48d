/*
 * Shows a PagedList through an AsyncPagedListDiffer that sends its updates to this adapter, and
 * adds at most one status row after the last item. setLoadStatus picks the row from the load
 * status. itemAt and getItemCount then treat position differ.getItemCount() as that row.
 */
package net.calnevio.store.ahacomponent;

import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import app.feed.registry.CommonViewTypes;
import app.feed.registry.ViewHolderHostAdapter;
import app.feed.registry.ViewHolders;
import list.ListItem;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A paged list of items of registered view types, with one status row at its end while a page
 * loads, after loading failed (tapping it retries) or when there is nothing to show.
 */
public class GameListAdapter extends ViewHolderHostAdapter {

    static {
        // Registers the status rows' view types once, when the class loads, before any adapter
        // creates them.
        LoadMoreAdapter.registerStatusRows();
    }

    private final AsyncPagedListDiffer<ListItem<?>> differ;
    private final Runnable retryRunnable;
    private final boolean showStatus;
    private final boolean mayUpdateCache;
    private ListItem<?> statusItem;

    public GameListAdapter(ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback, Runnable retryRunnable) {
        // Shows the status row by default.
        this(context, diffCallback, retryRunnable, true, false);
    }

    public GameListAdapter(ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback, Runnable retryRunnable,
                           boolean showStatus, boolean mayUpdateCache) {
        super(context);
        differ = new AsyncPagedListDiffer<>(this, diffCallback);
        this.retryRunnable = retryRunnable;
        this.showStatus = showStatus;
        this.mayUpdateCache = mayUpdateCache;
    }

    public void submitList(PagedList<ListItem<?>> list) {
        differ.submitList(list);
    }

    public void submitPagedList(PagedList<ListItem<?>> list) {
        submitList(list);
    }

    /**
     * Shows the status row for the list's load status, or none.
     */
    public void setLoadStatus(LoadStatus status) {
        ListItem<?> item = null;
        // With showStatus false or a null status, item stays null and any row already shown is
        // removed.
        if (showStatus && status != null) {
            switch (status) {
                case LOADING_INIT:
                case LOADING_MORE:
                    // Loading rows carry no retry action; the failure, no-net and no-data rows
                    // share one type and carry retryRunnable.
                    item = new ListItem<>(CommonViewTypes.initLoadingViewType,
                            RequestFactory.create(new LoadStatusInfo(null), 1, null));
                    break;
                case LOAD_INIT_FAIL:
                case LOAD_MORE_FAIL:
                case REFRESH_FAIL:
                case NO_NET:
                case NO_DATA:
                    item = new ListItem<>(CommonViewTypes.noDataViewType,
                            RequestFactory.create(new LoadStatusInfo(retryRunnable), 1, null));
                    break;
                // Any other status removes the row.
                default:
                    break;
            }
        }
        boolean had = statusItem != null;
        statusItem = item;
        // Passes whether a row was shown before and whether one is shown now, plus the row's
        // position, which equals the list count: with 20 items it is 20.
        notifyStatusRow(had, item != null, differ.getItemCount());
    }

    public void updateLoadStatus(LoadStatus status) {
        setLoadStatus(status);
    }

    private boolean isStatusRow(int position) {
        return statusItem != null && position == differ.getItemCount();
    }

    @Override
    protected ListItem<?> itemAt(int position) {
        // With 20 items and a status row, the count is 21 and position 20 is the row;
        // differ.getItem also makes the PagedList load around the position asked for.
        return isStatusRow(position) ? statusItem : differ.getItem(position);
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount() + (statusItem != null ? 1 : 0);
    }

    public int getItemLayoutId(int position) {
        // Maps the row's registered view type back to its layout.
        return ViewHolders.getLayoutId(getItemViewType(position));
    }
}
