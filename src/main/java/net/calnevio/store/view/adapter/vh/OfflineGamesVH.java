/*
 * Binds a block of offline games by rebuilding a LinearLayout on each bind: each non-null game
 * wrapper gets a new GameItemVH from FactoryAdapter, which is bound and whose view is appended in
 * list order.
 */
package net.calnevio.store.view.adapter.vh;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import com.transsion.aha.viewholder.viewpool.FactoryAdapter;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.OfflineGameEntity;

public class OfflineGamesVH extends BaseItemBinder<OfflineGameEntity> {
    private final LinearLayout rootLayout;

    public OfflineGamesVH(RecyclerView.ViewHolder holder) {
        super(holder);
        rootLayout = itemView.findViewById(R.id.root);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory, DataWrapper<OfflineGameEntity> dataWrapper,
                         OfflineGameEntity data, List<Object> payloads) {
        // Removing all children first stops a rebind from stacking rows on top of earlier data;
        // child holders are never reused between binds.
        rootLayout.removeAllViews();
        for (DataWrapper<Game> wrapper : data.games) {
            if (wrapper != null) {
                // This cast requires the factory for this layout to yield a GameItemVH as its
                // inner holder.
                GameItemVH gameItemVh = (GameItemVH) FactoryAdapter.create(rootLayout, R.layout.vh_offline_intenval_precach_item).innerHolder;
                gameItemVh.bindItem(holder, factory, wrapper, Collections.emptyList());
                rootLayout.addView(gameItemVh.itemView);
            }
        }
    }

    @Override
    public boolean shouldBind(ViewHolderHost holder, DataWrapper<OfflineGameEntity> dataWrapper) {
        // Returns false for every holder and wrapper, unlike the other binders here, which return
        // true.
        return false;
    }
}
