/*
 * Binds one language tag and handles the pick. bindData reads the stored choice from KvStore,
 * shows the tag's name written in that language or the auto label for an empty tag, and selects
 * the row that matches the stored choice. onClick2 records that an item was clicked, passes the
 * tag to LocaleChangedService and finishes the host activity.
 */
package net.calnevio.store.view.holder.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.manager.LocaleChangedService;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * One language of SelectLanguageDialogActivity (an empty tag = follow the system): the chosen one
 * is selected; a tap switches every process to it, records the pick and closes the dialog.
 */
public class SelectLanguageItemVH extends BaseItemBinder<String> {
    private final TextView languageView;

    public SelectLanguageItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        languageView = itemView.findViewById(R.id.tv_language);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<String> model, String tag, List<Object> payloads) {
        // With nothing stored, the empty default matches the empty follow-system tag, so that row
        // shows as chosen.
        String chosen = KvStore.getString("key.string.language", "");
        // Each language is named in itself, e.g. the tag fr shows français, whatever the current
        // app language.
        languageView.setText(TextUtils.isEmpty(tag) ? itemView.getResources().getString(R.string.select_language_auto)
                : Locale.forLanguageTag(tag).getDisplayName(Locale.forLanguageTag(tag)));
        // A null stored value is treated as empty before the tags are compared.
        languageView.setSelected(TextUtils.equals(tag, chosen == null ? "" : chosen));
        // Registered on every bind, so each row, including the chosen one, can be tapped.
        bindClickListener(itemView, host, model);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<String> model, String tag, EventBuilder builder) {
        KvStore.putBoolean("key.select.language.item.click", true);
        Activity activity = HostActivityHelper.getHostFragmentActivity(context);
        // The tag is handed over before the dialog activity finishes; an empty tag goes through
        // unchanged.
        LocaleChangedService.dispatchLocaleChanged(activity, tag);
        activity.finish();
    }
}
