/*
 * Shows the profile tab as a RecyclerView holding a top item and, when TrafficManager has a
 * traffic config, a traffic item. initView builds the list. observeData feeds ProfileEvents from a
 * fragment-scoped ResultViewModel into the adapter, preloads the feedback page and may sync the
 * login bind type. onResume refreshes the traffic row and may open the rating feedback screen.
 */
package net.calnevio.store.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.account.UserManagerProxy;
import app.event.EventBuilder;
import app.feed.registry.CommonViewTypes;
import list.ListItem;
import listmodel.ProfileEvent;
import ad.shield.AdShieldManager;
import app.storage.KvStores;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean.StatisticTrafficConfig;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.utils.AppRatingUtils;
import net.calnevio.store.view.activity.RatingFeedbackActivity;
import net.calnevio.store.viewmodel.ResultViewModel;
import net.calnevio.store.widget.SonicPreLoad;
import net.calnevio.store.widget.TrafficManager;

/**
 * 个人中心Fragment
 **/
public class ProfileFragment extends BasePageFragment {
    /**
     * Created in initView; the event observer and onResume both use it.
     */
    private AhaListAdapter adapter;
    /**
     * True only when the traffic item was added, which always puts it at adapter position 1.
     */
    private boolean hasTraffic = false;

    public ProfileFragment() {
    }


    @Override
    public void observeData() {
        // ViewModelProvider(this) scopes the ViewModel to this fragment, not to the activity.
        ResultViewModel vm = new ViewModelProvider(this).get(ResultViewModel.class);
        vm.getResult().observe(this, new Observer<ProfileEvent>() {
            @Override
            public void onChanged(ProfileEvent profileEvent) {

                int count = adapter.getItemCount();
                int lastIndex = count - 1;
                // An event with type 2 and position -1 is dropped when the list's last item is a
                // placeholder. Every other event, including one for an empty list, goes to
                // applyEvent.
                if (profileEvent.type == 2 &&
                        profileEvent.position == -1 &&
                        lastIndex >= 0) {
                    ListItem<?> item = null;
                    try {
                        // If the lookup throws, item stays null and the event is applied anyway.
                        item = adapter.getItem(lastIndex);
                    } catch (Exception e) {
                        //some exception happened, force apply event here
                    }
                    if (item != null && item.type == CommonViewTypes.placeholderViewType) {
                        return;
                    }
                }
                adapter.applyEvent(profileEvent);
            }
        });
        SonicPreLoad.preload(SonicPreLoad.getFeedbackUrl());
        // The flag defaults to true, so the bind type is synced until something stores false under
        // this key.
        if (KvStores.defaultStore().getBoolean("key.first.request.login.bind.type", true)) {
            UserManagerProxy.getInstance().getService().syncBindType(true);
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.root_recycler_view);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AhaListAdapter(this, null, true);
        List<ListItem<?>> items = new ArrayList<>(2);
        // Non-Wi-Fi traffic in MB, rounded to a whole number; for example, 2.6 becomes 3.
        long notWifiTraffic = Math.round(TrafficManager.getInstance().getNotWifiTrafficMB());
        // The element builder reports the rounded traffic value captured here, when the item's
        // statistics event is built.
        DataWrapper wrapper = RequestFactory.create(new Object(), 1, (event, o) -> topicElement(notWifiTraffic, event, o));
        ListItem<?> item = new ListItem<>(R.layout.vh_mine_top, wrapper);
        items.add(item);
        StatisticTrafficConfig statisticTrafficConfig = TrafficManager.getInstance().getStatisticTrafficConfig();
        // Reset on each view creation, so onResume does not refresh a row that no longer exists.
        hasTraffic = false;
        if (statisticTrafficConfig != null) {
            wrapper = RequestFactory.create(statisticTrafficConfig, 1, null);
            item = new ListItem<>(R.layout.vh_mine_traffic, wrapper);
            hasTraffic = true;
            items.add(item);
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the item's sub element; the value is the traffic as a decimal string, for example 3
     * becomes "3".
     */
    private static EventBuilder.ElementBuilder topicElement(long notWifiTraffic, EventBuilder event, Object o) {
        return event
                .getSubElement()
                .setType("Topic")
                .setType("Personal")
                .setValue(notWifiTraffic + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the traffic row at position 1 so it shows up-to-date traffic each time the page
        // resumes.
        if (adapter != null && hasTraffic) {
            adapter.notifyItemChanged(1);
        }
        // The feedback screen is considered only when feedback has not yet succeeded and the ad
        // shield manager does not report a long inactive period.
        if (!AppRatingUtils.isFeedbackSuccess() && !AdShieldManager.getInstance().isInactiveLongTime()) {
            RatingFeedbackActivity.startIfNeeded(getContext());
        }
    }

    @Override
    public String getLabel() {
        return "Profile";
    }

    @Override
    public String getAlias() {
        return "Profile";
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_mine;
    }

}
