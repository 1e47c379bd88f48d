/*
 * Binds a forum row offered for a new post. The forum's name fills the title, and the text and
 * extra text are blanked, so a recycled row keeps nothing old.
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.ForumSelection;

/** A forum to pick for a new post. */
public class SelectGroupVH extends MomentsRowVH<ForumSelection> {
    public SelectGroupVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, ForumSelection data, List<Object> payloads) {
        titleText.setText(data.name);
        text.setText("");
        extraText.setText("");
    }
}
