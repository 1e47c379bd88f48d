/*
 * Shows one hot search keyword as a text chip, and hides the chip when the keyword is empty. When
 * the chip is tapped inside a SearchActivity, the keyword is put into that activity via setKeyword
 * and the supplied event is built.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.view.activity.SearchActivity;
import net.calnevio.store.viewcomponent.ViewContext;

public class HotKeywordViewHolder extends BaseItemBinder<HotKeyword> {

    private final TextView hotWordView;

    public HotKeywordViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        hotWordView = itemView.findViewById(R.id.tv_hot_word);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<HotKeyword> wrapper, HotKeyword data, List<Object> payloads) {
        // TextUtils.isEmpty covers both null and "". The listener below is still registered, but a
        // GONE view cannot be tapped.
        if (TextUtils.isEmpty(data.hotWord)) {
            hotWordView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled holder may have been hidden by
            // an earlier empty keyword.
            hotWordView.setVisibility(View.VISIBLE);
            hotWordView.setText(data.hotWord);
        }
        bindClickListener(hotWordView, host, wrapper);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<HotKeyword> wrapper, HotKeyword data, EventBuilder eventBuilder) {
        if (v == hotWordView) {
            // The activity is reached through the stat fragment of the host context. If there is
            // no fragment, or its activity is not a SearchActivity, the tap does nothing and no
            // event is built.
            Fragment fragment = HostActivityHelper.toStatFragment(host.getContext());
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof SearchActivity) {
                    SearchActivity ac = (SearchActivity) activity;
                    ac.setKeyword(data.hotWord);
                    // The event is built only after the keyword has been handed to the activity.
                    eventBuilder.buildEvent();
                }
            }
        }
    }
}
