/*
 * Shows a recently played row whose contents come from a LiveData pair held by a StatusViewModel
 * scoped to the host stat fragment. Each bind drops the previous subscription, subscribes to the
 * fragment's status data with observeForever, and renders the current value at once. Later changes
 * re-render through playedObserver. Because observeForever is not tied to a lifecycle, the
 * observer is removed when the view detaches from its window. Tapping either "more" view logs a
 * button click and opens a vertical list screen that hosts RecentPlayedFragment.
 */
package app.home.holder;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppHolder;
import download.DimenRes;
import download.IdRes;
import app.download.StringRes;
import app.feed.registry.ViewHolderHost;
import app.game.SectionConverter;
import app.image.RequestFactory;
import viewmodel.ViewModels;
import app.list.BaseStatFragment;
import app.route.RouteRequest;
import app.viewmodel.StatusViewModel;

import java.util.List;

import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.view.fragment.RecentPlayedFragment;

public class RecentPlayedHolder extends SimpleItemBinder<Object> implements View.OnClickListener {

    private final TextView titleView;
    private final HorizontalScrollOfRecyclerView recyclerView;
    private final ConstraintLayout rootLayout;
    /**
     * Null until the first bind that finds a stat fragment, and null again after detach. It is the
     * only reference used to unsubscribe.
     */
    private LiveData<Pair<Boolean, SectionConverter>> playedData;
    private final Observer<Pair<Boolean, SectionConverter>> playedObserver = new Observer<Pair<Boolean, SectionConverter>>() {
        @Override
        public void onChanged(Pair<Boolean, SectionConverter> pair) {
            // Renders against boundHolder, the last bound host; a null host hides the row.
            bindRecentPlayed(boundHolder, pair);
        }
    };

    public RecentPlayedHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        View view = itemView.itemView;
        titleView = view.findViewById(IdRes.tv_title);
        recyclerView = view.findViewById(IdRes.recycler_view);
        rootLayout = view.findViewById(IdRes.root);
        TextView tvMoreView = view.findViewById(IdRes.tv_more);
        ImageView ivMoreView = view.findViewById(IdRes.iv_more);
        tvMoreView.setOnClickListener(this);
        ivMoreView.setOnClickListener(this);
        // observeForever keeps the observer registered until it is removed, so without this
        // listener the row would keep receiving updates after leaving the window.
        itemView.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            // Stop observing the played list once the view leaves the window.
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (playedData != null) {
                    playedData.removeObserver(playedObserver);
                }
                playedData = null;
            }
        });
        AppHolder.getApplication().getResources();
        recyclerView.initDefaultView(0, 0, 0);
    }

    private void bindRecentPlayed(ViewHolderHost host, Pair<Boolean, SectionConverter> pair) {
        // The row is hidden when there is no host, no value, a false flag or no converter. For
        // example, a pair of (false, converter) hides it even when items exist. pair.first is
        // unboxed, so it must not be null.
        if (host == null || pair == null || !pair.first || pair.second == null) {
            titleView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            // Padding is cleared as well, so the hidden row adds no vertical padding.
            rootLayout.setPadding(0, 0, 0, 0);
            return;
        }
        SectionConverter sectionConverter = pair.second;
        Resources resources = AppHolder.getApplication().getResources();
        titleView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        titleView.setText(resources.getText(StringRes.recently_played));
        recyclerView.bindData(host, sectionConverter.items);
        // Top and bottom padding come from the dp12 dimension and are set only while the row is
        // visible.
        int padding = AppHolder.getApplication().getResources().getDimensionPixelOffset(DimenRes.dp12);
        rootLayout.setPadding(0, padding, 0, padding);
    }

    @Override
    public void onBind(ViewHolderHost model, RequestFactory requestFactory, Object data, List<Object> payloads) {
        // Removing first ensures a rebound holder is never observing two LiveData instances at
        // once.
        if (playedData != null) {
            playedData.removeObserver(playedObserver);
        }


        BaseStatFragment fragment = HostActivityHelper.toStatFragment(model.getContext());
        // Without a stat fragment the holder stays unsubscribed and renders nothing, so the views
        // keep whatever state they had.
        if (fragment == null) return;

        playedData = ViewModels.of(fragment).get(StatusViewModel.class).getStatus();
        // observeForever delivers an already-set value right away, and the direct call below
        // renders getValue too, so one bind can render the row twice.
        playedData.observeForever(playedObserver);
        bindRecentPlayed(model, playedData.getValue());
    }


    @Override
    public void onClick(View v) {
        // Both the event and the navigation use boundHolder, the host of the last bind.
        Event event = statistics
                .newEvent()
                .attachTo(boundHolder.getContext())
                .setAction("Click")
                .getHeaderElement()
                .setType("Button")
                .setName("RecentPlayed")
                .buildEvent();
        // The list screen is asked for a vertical layout hosting RecentPlayedFragment, and the
        // click event is passed as the calling source.
        ListArgument listArgument = new ListArgument()
                .setVertical()
                .setFragmentClass(RecentPlayedFragment.class);
        new RouteRequest.Builder(boundHolder.getContext())
                .setData(listArgument)
                .setCallingSource(event)
                .navigateToClass(ListActivity.class);
    }

}
