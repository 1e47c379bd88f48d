/*
 * Game row variant that reacts only to clicks on the whole row and hides the subtitle for every
 * item. When the base class asks to show or hide rate and size, it toggles a divider and the
 * download-size block together.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.viewcomponent.ViewContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.home.holder.GameItemViewHolder;

public class DividerSizeViewHolder extends GameItemViewHolder {

    private final View divider;

    private final View downloadSizeLayout;

    public DividerSizeViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        View itemView = this.itemView;
        this.divider = itemView.findViewById(R.id.view_divider);
        this.downloadSizeLayout = itemView.findViewById(R.id.ll_download_size);
    }

    @Override
    protected void onClick2(final View view, final ViewHolderHost holder, final ViewContext context,
                            final DataWrapper<Game> model, final Game item, final EventBuilder builder) {
        View itemView = this.itemView;
        // Clicks on child views stop here; only the row itself reaches the base click handling.
        if (view == itemView) {
            super.onClick2(view, holder, context, model, item, builder);
        }
    }

    @Override
    protected void setRateAndSizeVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the hidden divider and size block take no space in the
        // row.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.divider.setVisibility(visibility);
        this.downloadSizeLayout.setVisibility(visibility);
    }

    @Override
    public void bindSubtitle(final ViewContext context, final TextView view, final Game item) {
        // No subtitle text is ever set; the view is hidden for every game.
        view.setVisibility(View.GONE);
    }
}
