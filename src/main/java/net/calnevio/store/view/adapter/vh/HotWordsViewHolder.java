/*
 * Renders the hot-search section as a fixed localized title over a FlowLayout fed by a new
 * AhaListAdapter built on each bind. The toolbar's tips, add and more views are hidden once, in
 * the constructor. When the response carries items and the host fragment is a
 * SearchDefaultFragment whose activity is still alive, the activity-scoped SearchDefaultViewModel
 * is asked to refresh.
 */
package net.calnevio.store.view.adapter.vh;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.transsion.aha.viewholder.adapter.BaseListAdapter;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean.HotWordsResponse;
import app.context.AppContext;
import net.calnevio.store.view.fragment.SearchDefaultFragment;
import net.calnevio.store.viewmodel.SearchDefaultViewModel;
import net.calnevio.store.widget.FlowLayout;
import viewmodel.ViewModels;

public class HotWordsViewHolder extends BaseItemBinder<HotWordsResponse> {

    private final TextView titleView;
    private final FlowLayout flowLayout;

    public HotWordsViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.tv_toolbar_title);
        itemView.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_toolbar_add).setVisibility(View.GONE);
        itemView.findViewById(R.id.ll_toolbar_more).setVisibility(View.GONE);
        this.flowLayout = itemView.findViewById(R.id.flowLayout);
    }


    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<HotWordsResponse> wrapper,
                         HotWordsResponse bannerConverter,
                         List<Object> payloads) {
        // The title comes from app resources and does not depend on the response.
        String title = AppContext.getResources2().getString(R.string.hot_word_search);
        titleView.setText(title);
        // A new adapter is created on every bind with null as its second argument, and it is
        // always handed to the FlowLayout. A null or empty wrapDatas therefore leaves the
        // FlowLayout with an adapter on which setItems was never called here.
        BaseListAdapter adapter = new AhaListAdapter(host.getContext(), null);
        List wrapDatas = bannerConverter.wrapDatas;
        // A null list and an empty one are treated alike: both skip setItems and the view model
        // refresh.
        if (wrapDatas != null && wrapDatas.size() > 0) {
            adapter.setItems(bannerConverter.wrapDatas);
            Fragment hostFragment = HostActivityHelper.toStatFragment(host.getContext());
            if (hostFragment instanceof SearchDefaultFragment) {
                Activity activity = hostFragment.getActivity();
                // isFinishing and isDestroyed are checked so that ViewModels.of is not reached for
                // an activity that is going away.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Scoped to the activity, so this is the same SearchDefaultViewModel instance
                    // that other users of that activity obtain through ViewModels.of.
                    SearchDefaultViewModel viewModel = ViewModels.of(activity).get(SearchDefaultViewModel.class);
                    viewModel.refresh();
                }
            }
        }
        flowLayout.setAdapter(adapter);
    }
}
