/*
 * Binds a full-width row that shows a horizontally scrolling list of recent games with a title
 * above it. The list inset is chosen once at construction from the application orientation: 12dp
 * in landscape, 16dp in portrait. The title margins are recomputed on every bind. A stored boolean
 * flag can suppress the list; when the flag is clear, each bind shows and fills the list and sends
 * a Show event. clear hides the list, so a recycled row stays hidden unless the next bind shows it
 * again.
 */
package app.home.holder;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.context.AppContext;
import download.IdRes;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import list.ListItem;
import app.storage.KvStores;

import java.util.List;

import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;

public class RecentGamesHolder extends SimpleItemBinder<List<ListItem<?>>> implements View.OnClickListener {

    private final HorizontalScrollOfRecyclerView recyclerView;
    private final AppCompatTextView titleView;

    public RecentGamesHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        recyclerView = this.itemView.findViewById(IdRes.recycler_view);
        // Orientation is read only here, so a holder built in portrait keeps the 16dp inset even
        // if the orientation later changes and the holder is reused.
        if (AppContext.getResources2().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.initDefaultView(DisplayUtil.dpToPx(12), 0, 0);
        } else {
            recyclerView.initDefaultView(DisplayUtil.dpToPx(16), 0, 0);
        }
        titleView = this.itemView.findViewById(IdRes.tv_title);
    }

    @Override
    public void clear() {
        super.clear();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBind(ViewHolderHost itemView, RequestFactory requestFactory, List<ListItem<?>> model, List<Object> payloads) {
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        // In a staggered grid the row spans all columns; with any other params type the layout is
        // left untouched.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        // When the flag is true, the list keeps its current visibility (GONE after clear) and no
        // Show event is sent, but the title below still follows the model.
        boolean isNotShowBottomRecentModule = KvStores.defaultStore().getBoolean("is_not_show_bottom_recent_module", false);
        if (!isNotShowBottomRecentModule) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.bindData(itemView, model);
            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(itemView.getContext())
                    .setAction("Show")
                    .getSubElement()
                    .setType("Recent")
                    .setLoader("Recent")
                    .buildEvent();
        }
        // An empty list hides the title whatever the flag says.
        if (model.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);

            int orientation = AppContext.getResources2().getConfiguration().orientation;
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // New params are created only when the title has none, so the 36dp height applies only
            // in that case.
            if (tvLayoutParams == null) {
                int height = DisplayUtil.dpToPx(36);
                tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            }
            // The margin starts at 12dp for landscape and is replaced by 16dp otherwise. At
            // density 3.0 the title gets 36 px or 48 px on each side.
            int margin = DisplayUtil.dpToPx(12);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tvLayoutParams.setMargins(margin, 0, margin, 0);
            } else {
                margin = DisplayUtil.dpToPx(16);
                tvLayoutParams.setMargins(margin, 0, margin, 0);
            }
            titleView.setLayoutParams(tvLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
