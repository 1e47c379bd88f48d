package net.calnevio.store.ahacomponent;

import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.concurrent.Executor;

import app.feed.registry.CommonViewTypes;
import app.feed.registry.ViewHolderRegistry2;
import app.feed.registry.ViewHolders;
import app.list.ClickableStatusViewHolder;
import app.list.EmptyStateViewHolder;
import app.list.FallbackStatusViewHolder;
import app.list.LoadingStatusViewHolder;
import app.list.LoginStatusViewHolder;
import list.ListItem;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.view.adapter.vh.BlankHolder;
import viewholder.TypedViewHolder;

/**
 * The load-status part of a list adapter: which status row (a view type that is also its layout)
 * a list's LoadStatus shows, the item of that row, and the holders of the list's rows. The
 * executor is where a list without its own differ config computes its diffs.
 */
public class LoadMoreAdapter {
    // The status rows' binders: loading rows, failure rows that retry when tapped, the empty, end
    // and login rows.
    static {
        registerStatusRows();
    }

    /** Registers the status rows; GameListAdapter's lists show the CommonViewTypes ones too. */
    public static void registerStatusRows() {
        SparseArray<ViewHolderRegistry2.Entry> entries = new SparseArray<>();
        entries.put(AhaViewTypes.INIT_LOADING, new ViewHolderRegistry2.Entry(AhaViewTypes.INIT_LOADING, AhaViewTypes.INIT_LOADING,
                LoadingStatusViewHolder.class.getName(), "InitLoadingVH", LoadingStatusViewHolder::new));
        entries.put(AhaViewTypes.LOADING_MORE, new ViewHolderRegistry2.Entry(AhaViewTypes.LOADING_MORE, AhaViewTypes.LOADING_MORE,
                LoadingStatusViewHolder.class.getName(), "LoadingMoreVH", LoadingStatusViewHolder::new));
        entries.put(AhaViewTypes.INIT_LOAD_FAIL, new ViewHolderRegistry2.Entry(AhaViewTypes.INIT_LOAD_FAIL, AhaViewTypes.INIT_LOAD_FAIL,
                ClickableStatusViewHolder.class.getName(), "InitLoadFailVH", ClickableStatusViewHolder::new));
        entries.put(AhaViewTypes.LOAD_MORE_FAIL, new ViewHolderRegistry2.Entry(AhaViewTypes.LOAD_MORE_FAIL, AhaViewTypes.LOAD_MORE_FAIL,
                ClickableStatusViewHolder.class.getName(), "LoadMoreFailVH", ClickableStatusViewHolder::new));
        entries.put(AhaViewTypes.NO_DATA, new ViewHolderRegistry2.Entry(AhaViewTypes.NO_DATA, AhaViewTypes.NO_DATA,
                EmptyStateViewHolder.class.getName(), "NoDataVH", EmptyStateViewHolder::new));
        entries.put(AhaViewTypes.LOAD_ALL_DATA, new ViewHolderRegistry2.Entry(AhaViewTypes.LOAD_ALL_DATA, AhaViewTypes.LOAD_ALL_DATA,
                FallbackStatusViewHolder.class.getName(), "LoadAllDataVH", FallbackStatusViewHolder::new));
        entries.put(AhaViewTypes.LOGIN_REQUIRE, new ViewHolderRegistry2.Entry(AhaViewTypes.LOGIN_REQUIRE, AhaViewTypes.LOGIN_REQUIRE,
                LoginStatusViewHolder.class.getName(), "LoginRequireVH", LoginStatusViewHolder::new));
        // The shared rows of CommonViewTypes (GameListAdapter, DownloadFragment, the played-games
        // lists): the loading row, the empty or failed row (tap: retry) and the blank spacer row.
        entries.put(CommonViewTypes.initLoadingViewType, new ViewHolderRegistry2.Entry(CommonViewTypes.initLoadingViewType,
                CommonViewTypes.initLoadingViewType, LoadingStatusViewHolder.class.getName(), "InitLoadingViewTypeVH", LoadingStatusViewHolder::new));
        entries.put(CommonViewTypes.noDataViewType, new ViewHolderRegistry2.Entry(CommonViewTypes.noDataViewType,
                CommonViewTypes.noDataViewType, ClickableStatusViewHolder.class.getName(), "NoDataViewTypeVH", ClickableStatusViewHolder::new));
        entries.put(CommonViewTypes.placeholderViewType, new ViewHolderRegistry2.Entry(CommonViewTypes.placeholderViewType,
                CommonViewTypes.placeholderViewType, BlankHolder.class.getName(), "PlaceholderViewTypeVH", BlankHolder::new));
        ViewHolders.register(entries);
    }

    private final Executor executor;
    private final Runnable retry;
    /** Failure rows run the retry when tapped. */
    private final boolean retryable;
    /** Whether the list shows status rows at all. */
    private final boolean showStatus;

    public LoadMoreAdapter(Executor executor, Runnable retry, boolean retryable, boolean showStatus) {
        this.executor = executor;
        this.retry = retry;
        this.retryable = retryable;
        this.showStatus = showStatus;
    }

    public LoadMoreAdapter(Handler handler, Runnable retry, boolean retryable, boolean showStatus) {
        this((Executor) handler::post, retry, retryable, showStatus);
    }

    public Executor getExecutor() {
        return executor;
    }

    /** The status row's view type for the status, or null for none. */
    public Integer getStatusLayoutId(LoadStatus status) {
        if (!showStatus || status == null) {
            return null;
        }
        switch (status) {
            case LOADING_INIT:
                return AhaViewTypes.INIT_LOADING;
            case LOADING_MORE:
                return AhaViewTypes.LOADING_MORE;
            case LOAD_INIT_FAIL:
            case REFRESH_FAIL:
            case NO_NET:
                return AhaViewTypes.INIT_LOAD_FAIL;
            case LOAD_MORE_FAIL:
                return AhaViewTypes.LOAD_MORE_FAIL;
            case LOAD_ALL_DATA:
                return AhaViewTypes.LOAD_ALL_DATA;
            case NO_DATA:
                return AhaViewTypes.NO_DATA;
            case LOGIN_REQUIRE:
                return AhaViewTypes.LOGIN_REQUIRE;
            default:
                return null;
        }
    }

    public boolean isLoadStatusViewType(int viewType) {
        return viewType == AhaViewTypes.INIT_LOADING || viewType == AhaViewTypes.LOADING_MORE
                || viewType == AhaViewTypes.INIT_LOAD_FAIL || viewType == AhaViewTypes.LOAD_MORE_FAIL
                || viewType == AhaViewTypes.LOAD_ALL_DATA || viewType == AhaViewTypes.NO_DATA
                || viewType == AhaViewTypes.LOGIN_REQUIRE;
    }

    /** The status row's item; its LoadStatusInfo carries the retry when failure rows may retry. */
    public ListItem<?> createItem(int viewType) {
        return new ListItem<>(viewType, RequestFactory.create(new LoadStatusInfo(retryable ? retry : null), viewType, null));
    }

    public TypedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = ViewHolders.getLayoutId(viewType);
        return new TypedViewHolder(viewType, LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
