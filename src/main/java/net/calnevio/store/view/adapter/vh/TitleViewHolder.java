/*
 * Binds a section title string to one TextView and hides the view when the string is null or
 * empty; a 12dp top margin is set once, when the holder is created.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.util.DisplayUtil;

public class TitleViewHolder extends BaseItemBinder<String> {

    private final TextView titleView;

    public TitleViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        super(holder);
        this.titleView = itemView.findViewById(R.id.title);
        applyTopMargin(titleView);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<String> dataWrapper,
                     String payloadsObject, final List<Object> payloads) {
        // TextUtils.isEmpty treats null and "" alike; both hide the view, which keeps its old text
        // while invisible.
        if (TextUtils.isEmpty(payloadsObject)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(payloadsObject);
        }
    }

    @Override
    public boolean shouldBind(final ViewHolderHost host, final DataWrapper<String> dataWrapper) {
        // Returns false for every host and item.
        return false;
    }

    /**
     * Only the top margin changes, and only when the view already has MarginLayoutParams;
     * otherwise nothing happens. The params object is changed in place, and no relayout is
     * requested here.
     */
    protected void applyTopMargin(final TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int margin = DisplayUtil.dpToPx(12);
            ViewGroup.MarginLayoutParams mps = (ViewGroup.MarginLayoutParams) layoutParams;
            mps.topMargin = margin;
        }
    }
}
