/*
 * Binds one category title and handles switching between categories. The host context is cast to
 * NewCategoryActivity, and the activity's current fragment id decides which title is selected. A
 * tap on another title asks the activity to switch pages and then rebinds every row.
 */
package net.calnevio.store.view.holder.impl;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.view.activity.NewCategoryActivity;

/**
 * A category of NewCategoryActivity's list: its name, selected while its page is shown; a tap
 * shows its page in place of the current one.
 */
public class NewCategoryTitleVH extends BaseItemVH<CategoryTitle> {
    private final TextView titleView;

    public NewCategoryTitleVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.tv_category_title);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, CategoryTitle title, List<Object> payloads) {
        // The host context must be a NewCategoryActivity, or the cast throws.
        final NewCategoryActivity page = (NewCategoryActivity) host.getContext();
        titleView.setText(title.name);
        titleView.setSelected(title.id == page.getCurrentFragmentId());
        itemView.setOnClickListener(v -> {
            // A tap on the category already shown does nothing.
            if (title.id != page.getCurrentFragmentId()) {
                page.switchFragment(page.getCurrentFragmentId(), title.id);
                // Every row is rebound so that the old title loses its selection and the new one
                // gains it, since selection is computed only in bind.
                viewHolder.getBindingAdapter().notifyDataSetChanged();
            }
        });
    }
}
