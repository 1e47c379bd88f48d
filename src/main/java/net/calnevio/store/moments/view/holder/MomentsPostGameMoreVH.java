package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.lang.Integer;
import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;

/** The row under a post's first games: how many more games it names. */
public class MomentsPostGameMoreVH extends BaseItemVH<Integer> {
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public MomentsPostGameMoreVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, Integer data, List<Object> payloads) {
        titleText.setText("+" + data);
        text.setText("");
        extraText.setText("");
    }
}
