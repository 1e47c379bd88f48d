package net.calnevio.store.view.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.list.BaseStatFragment;
import app.model.PopupConverter;

import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Base of the pop-up fragments (PromptPopupFragment, AdPopupFragment): holds the pop-up they show
 * (model), takes the page's statistics host from createPopupContent(), and gives their one holder
 * its host (getEventConverter) and its image requests (getHostView).
 */
public class AdBanner extends BaseStatFragment {
    protected PopupConverter model;

    public void setModel(PopupConverter model) {
        this.model = model;
    }

    /** The id of the pop-up shown; an ad pop-up has none. */
    public String getPopupId() {
        return null;
    }

    /** The page's statistics host; by default the one every stat fragment has. */
    protected ComponentHost createPopupContent() {
        return super.createComponentHost();
    }

    @Override
    protected ComponentHost createComponentHost() {
        return createPopupContent();
    }

    protected ViewHolderHost getEventConverter() {
        final AdBanner fragment = this;
        return new ViewHolderHost() {
            @Override
            public RecyclerView.RecycledViewPool getRecycledViewPool() {
                return null;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter() {
                return null;
            }

            @Override
            public ViewContext getContext() {
                return fragment;
            }

            @Override
            public LifecycleOwner getLifecycleOwner() {
                return fragment.getViewLifecycleOwner();
            }
        };
    }

    protected RequestFactory getHostView() {
        return getPresenter();
    }
}
