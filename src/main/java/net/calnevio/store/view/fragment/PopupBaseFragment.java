/*
 * Shows one popup as a page. onCreate reads the popup from the activity's PopupViewModel and
 * derives the page id from its id. initViews wraps the root view in a PopupViewHolder, and
 * loadData binds the popup to it through a host that reports this fragment as lifecycle owner and
 * context. initStat registers a Stat observer that tags page events with the page id and image.
 * Back reports a Popup/Cancel event and asks PopupRepoImpl to dismiss the popup, and onDestroy
 * drops the holder and popup state.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import net.calnevio.store.viewmodel.PopupViewModel;
import shared.app.core.report.EventReporter;

import app.feed.registry.ViewHolderHost;
import app.image.GlideRequestManagers;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.ahacomponent.view.ContextHolder;
import app.model.PopupConverter;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.repo.impl.PopupRepoImpl;
import net.calnevio.store.view.adapter.vh.PopupViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Shows one popup taken from the activity-scoped PopupViewModel and binds it through a
 * PopupViewHolder on the fragment's root view, with no list.
 */
public class PopupBaseFragment extends ContextHolder {
    private PopupViewHolder adapter;
    private String pageId;
    private PopupConverter popupData;

    /**
     * Lifecycle stat that writes the same page id and image parameter into the created, show and
     * exit events; either value may be null when no popup was found.
     */
    public static class Stat extends LifecycleStat {
        private final String image, pageId;

        public Stat(LifecycleOwner owner, String pageId, String image) {
            super(owner);
            this.pageId = pageId;
            this.image = image;
        }

        @Override
        public void fillPageCreated(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }

        @Override
        public void fillPageExit(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }

        @Override
        public void fillPageShow(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no attached activity or no popup in the view model, popupData and pageId stay null,
        // so loadData binds nothing and the page name is null.
        popupData = activity == null ? null :
                new ViewModelProvider(activity).get(PopupViewModel.class).getPopup();
        pageId = popupData == null ? null :
                String.valueOf(popupData.popup.id);
        // Fields are set before the super call, so they are ready if that call reaches loadData,
        // initStat or getPageName.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is copied to a local and the fields are nulled before clear() is called, so
        // the fragment keeps no reference to the holder or popup even if clear() throws.
        PopupViewHolder binder = adapter;
        adapter = null;
        popupData = null;
        pageId = null;
        if (binder != null) {
            binder.clear();
        }
    }

    @Override
    protected void initViews(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the root view
        // to give PopupViewHolder the holder it expects.
        adapter = new PopupViewHolder(new RecyclerView.ViewHolder(view) {

        });
    }

    @Override
    protected void loadData() {
        if (popupData != null) {
            // There is a single item, so its position is always 0, and there is no shared view
            // pool or adapter.
            ViewHolderHost callback = new ViewHolderHost() {
                @Override
                public LifecycleOwner getLifecycleOwner() {
                    return PopupBaseFragment.this;
                }

                @Override
                public ViewContext getContext() {
                    return PopupBaseFragment.this;
                }

                @Override
                public RecyclerView.RecycledViewPool getRecycledViewPool() {
                    return null;
                }

                @Override
                public int getPosition(RecyclerView.ViewHolder viewHolder) {
                    return 0;
                }

                @Override
                public RecyclerView.Adapter<?> getAdapter() {
                    return null;
                }
            };

            // The popup is wrapped by RequestFactory and bound with a Glide request builder tied
            // to this fragment and an empty payload list; adapter must already have been set by
            // initViews.
            DataWrapper itemData = RequestFactory.create(popupData, null, null);
            adapter.bindItem(
                    callback,
                    new GlideRequestManagers().createFragmentBuilder(this), itemData,
                    Collections.emptyList());
        }
    }

    @Override
    protected void initStat() {
        String image = popupData == null ? null : popupData.popup.image;
        LifecycleStat.registerObserver(this, new Stat(this, pageId, image));
    }

    /**
     * Reports a Popup page Cancel header event, then dismisses the popup, which may be null if
     * none was found; returns false in every case.
     */
    public boolean onBackPressed() {
        EventReporter
                .getInstance()
                .newEvent()
                .getPageElement().setName("Popup").getBuilder()
                .getHeaderElement().setName("Cancel").getBuilder()
                .buildEvent();

        PopupRepoImpl.dismissPopup(popupData);

        return false;
    }

    @Override
    public String getPageName() {
        return pageId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pop_up;
    }

}
