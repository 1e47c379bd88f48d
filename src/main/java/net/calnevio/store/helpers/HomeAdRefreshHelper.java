package net.calnevio.store.helpers;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.repo.handler.HomeAdHelper;

/**
 * Listens for home ads that arrive after the feed was shown (HomeAdHelper's listener) and has the
 * banner that shows them bound again, while the page is started; a result that comes while the
 * page is stopped is applied on the next start.
 */
public class HomeAdRefreshHelper implements HomeAdHelper.HomeAdListener {
    private final RecyclerView recyclerView;
    private final HomeAdHelper adHelper;
    private BaseItemBinder<?> banner;
    private TopicDataWrap bannerData;
    private boolean started;
    private boolean pending;

    public HomeAdRefreshHelper(RecyclerView recyclerView, HomeAdHelper adHelper) {
        this.recyclerView = recyclerView;
        this.adHelper = adHelper;
        if (adHelper != null) {
            adHelper.setListener(this);
        }
    }

    /** The banner holder showing the ads and its data; (null, null) unbinds. */
    public void bindAd(BaseItemBinder<?> banner, TopicDataWrap data) {
        this.banner = banner;
        this.bannerData = data;
    }

    /** The toolbar color the banner's background follows. */
    public void updateColor(int color) {
        if (banner != null) {
            banner.itemView.setBackgroundColor(color);
        }
    }

    public void start() {
        started = true;
        if (pending) {
            refresh();
        }
    }

    public void stop() {
        started = false;
    }

    public void release() {
        if (adHelper != null) {
            adHelper.setListener(null);
        }
        bindAd(null, null);
        started = false;
        pending = false;
    }

    @Override
    public void onResult(boolean onlyNotify) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(() -> {
            if (started) {
                refresh();
            } else {
                pending = true;
            }
        });
    }

    private void refresh() {
        pending = false;
        if (banner == null || bannerData == null || recyclerView.getAdapter() == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(banner.itemView);
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }
}
