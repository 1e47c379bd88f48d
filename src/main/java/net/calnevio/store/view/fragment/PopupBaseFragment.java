package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.common.core.model.PopupViewModel;
import shared.app.core.report.EventReporter;

import lib.list.adapter.base.BinderHost;
import lib.list.adapter.base.helper.ItemHelper;

import net.calnevio.store.R;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.ahacomponent.ItemDataFactory;
import net.calnevio.store.ahacomponent.LifecycleStat;
import net.calnevio.store.ahacomponent.bean2.AdTraceInfo;
import net.calnevio.store.ahacomponent.view.ContextHolder;
import net.calnevio.store.bean2.PopupData;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.view.holder.popup.PopupViewBinder;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Shows one popup taken from the activity-scoped PopupViewModel and binds it through a
 * PopupViewBinder on the fragment's root view, with no list.
 */
public class PopupBaseFragment extends ContextHolder {
    private PopupViewBinder adapter;
    private String pageId;
    private PopupData popupData;

    /**
     * Created, show and exit events all carry the same page id and image.
     */
    public static class Stat extends LifecycleStat {
        private final String image, pageId;

        public Stat(LifecycleOwner owner, String pageId, String image, AdTraceInfo adTraceInfo) {
            super(owner, adTraceInfo);
            this.pageId = pageId;
            this.image = image;
        }

        @Override
        public void fillCreatedEvent(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }

        @Override
        public void fillExitEvent(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }

        @Override
        public void fillShowEvent(EventBuilder eventBuilder) {
            eventBuilder.setPageId(pageId)
                    .putParam("image", image);
        }
    }

    @Override
    public void G0(Bundle savedInstanceState) {
        FragmentActivity activity = s();
        // With no activity, popupData and pageId stay null; loadData then binds nothing.
        popupData = activity == null ? null :
                new ViewModelProvider(activity).get(PopupViewModel.class).getPopupData();
        pageId = popupData == null ? null :
                PopupViewBinder.getPageId(popupData.info.id);
        // Fields are set before the super call, so they are ready if that call reaches loadData,
        // reportExposure or getPageName.
        super.G0(savedInstanceState);
    }

    @Override
    public void L0() {
        super.L0();
        // The binder goes into a local and the fields are cleared before clear() runs, so anything
        // that runs during clear() sees a null adapter.
        PopupViewBinder binder = adapter;
        adapter = null;
        popupData = null;
        pageId = null;
        if (binder != null) {
            binder.clear();
        }
    }

    @Override
    protected void setupAdapter(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the root view.
        adapter = new PopupViewBinder(new RecyclerView.ViewHolder(view) {

        });
    }

    @Override
    protected void loadData() {
        if (popupData != null) {
            // There is a single item, so its position is always 0, and there is no shared view
            // pool or item helper.
            BinderHost callback = new BinderHost() {
                @Override
                public LifecycleOwner getLifecycleOwner() {
                    return PopupBaseFragment.this;
                }

                @Override
                public ViewContext getContext() {
                    return PopupBaseFragment.this;
                }

                @Override
                public RecyclerView.RecycledViewPool getViewPool() {
                    return null;
                }

                @Override
                public int getItemPosition(RecyclerView.ViewHolder viewHolder) {
                    return 0;
                }

                @Override
                public ItemHelper getItemHelper() {
                    return null;
                }
            };

            ItemData itemData = ItemDataFactory.create(popupData, null, null);
            // adapter is read without a null check, so setupAdapter must run before loadData.
            adapter.bind(
                    callback,
                    getPageSource(), itemData,
                    Collections.emptyList());
        }
    }

    @Override
    protected void reportExposure() {
        // Without popup data the Stat reports a null image.
        String image = popupData == null ? null : popupData.info.image;
        LifecycleStat.observeWith(this, new Stat(this, pageId, image, null));
    }

    @Override
    public boolean onBackPressed() {
        EventReporter
                .getInstance()
                .newEvent()
                .getPageElement().setName("Popup").getBuilder()
                .getHeaderElement().setName("Cancel").getBuilder()
                .buildEvent();

        // popupData may be null here when no activity was available.
        PopupViewBinder.onCancelled(popupData);

        return false;
    }

    @Override
    public String getPageName() {
        // Null until popup data has been read.
        return pageId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pop_up;
    }

}
