/*
 * Shows a prompt popup from the popup model through a PopupViewHolder, and supplies the popup id
 * and an image-aware statistics host to the base class. observeData wraps the whole converter in a
 * DataWrapper and binds it into the holder that initView created. createPopupContent passes the
 * popup image URL only for non-ad popups. PromptImageParams then adds that URL as an image
 * parameter to create, show and exit events.
 */
package net.calnevio.store.view.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.event.EventBuilder;
import app.model.PopupConverter;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.view.adapter.vh.PopupViewHolder;
import net.calnevio.store.viewcomponent.ComponentHost;

public class PromptPopupFragment extends AdBanner {

    private PopupViewHolder adapter;

    @Override
    public void observeData() {
        PopupConverter converter = this.model;
        if (converter == null) {
            return;
        }
        // Unlike the ad popup, the whole converter is the request here, so no ad lookup is needed
        // before binding.
        DataWrapper data = RequestFactory.create(converter, null, null);
        adapter.bindItem(getEventConverter(), getHostView(), data, Collections.emptyList());
    }

    @Override
    public String getPopupId() {
        PopupConverter converter = this.model;
        // Without a model there is no id, so null is returned. Otherwise the popup id becomes its
        // string form; for example, id 42 gives "42".
        return converter == null ? null : String.valueOf(converter.popup.id);
    }

    @Override
    protected ComponentHost createPopupContent() {
        PopupConverter converter = this.model;
        // Ad popups and a missing model both give a null URL, which PromptImageParams then leaves
        // out of every event.
        String imageUrl = converter == null || converter.isAd ? null : converter.popup.image;
        return new PromptImageParams(imageUrl);
    }

    @Override
    public void initView(View view) {
        adapter = new PopupViewHolder(new RecyclerView.ViewHolder(view) {
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is detached from the field before it is cleared, so the field never points at
        // a cleared holder.
        PopupViewHolder holder = adapter;
        adapter = null;
        if (holder != null) {
            holder.clear();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.dialog_pop_up;
    }

    @Override
    public String getAlias() {
        return "PromptPopup";
    }

    /**
     * Attaches the popup image URL to create, exit and show events under the same image key. A
     * null or empty URL adds no parameter to any of them.
     */
    public static class PromptImageParams extends PageStatsTracker {
        private final String imageUrl;

        public PromptImageParams(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void addCreateParams(EventBuilder eventBuilder) {
            if (!TextUtils.isEmpty(imageUrl)) {
                eventBuilder.putParam("image", imageUrl);
            }
        }

        @Override
        public void addExitParams(EventBuilder eventBuilder) {
            if (!TextUtils.isEmpty(imageUrl)) {
                eventBuilder.putParam("image", imageUrl);
            }
        }

        @Override
        public void addShowParams(EventBuilder eventBuilder) {
            if (!TextUtils.isEmpty(imageUrl)) {
                eventBuilder.putParam("image", imageUrl);
            }
        }
    }
}
