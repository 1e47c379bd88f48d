/*
 * Placeholder cell for the play-now strip that binds nothing and ignores clicks. The row shows
 * only its inflated layout whatever PlayNowSummary it receives, and onClick is left empty.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.runtime.bean.PlayNowSummary;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

public class PlayNowPlaceholderViewHolder extends SimpleItemBinder<PlayNowSummary> implements View.OnClickListener {
    public PlayNowPlaceholderViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void onClick(final View v) {

    }

    /**
     * The item and payloads are both ignored, so partial and full binds behave the same.
     */
    @Override
    public void onBind(final ViewHolderHost holder,
                       final RequestFactory factory,
                       final PlayNowSummary item,
                       final List<Object> payloads) {
    }
}
