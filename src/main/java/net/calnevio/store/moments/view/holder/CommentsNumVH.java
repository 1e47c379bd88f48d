package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.lang.Integer;
import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;

/** The heading over a post's comments: how many there are. */
public class CommentsNumVH extends BaseItemVH<Integer> {
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public CommentsNumVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, Integer data, List<Object> payloads) {
        titleText.setText(String.valueOf(data));
        text.setText("");
        extraText.setText("");
    }
}
