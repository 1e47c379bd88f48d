/*
 * Shows a post's comment count as the heading's title and clears the other two texts.
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.lang.Integer;
import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;

/** The heading over a post's comments: how many there are. */
public class CommentsNumVH extends MomentsRowVH<Integer> {
    public CommentsNumVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, Integer data, List<Object> payloads) {
        // String.valueOf makes the Integer display as text, for example 7 becomes "7". Passing it
        // directly would unbox it into setText(int) and treat it as a resource id.
        titleText.setText(String.valueOf(data));
        text.setText("");
        extraText.setText("");
    }
}
