package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;

/** The head of a moments tab: its name and description. */
public class MomentsTabTopVH extends BaseItemVH<MomentsTabItemInfo> {
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public MomentsTabTopVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsTabItemInfo data, List<Object> payloads) {
        titleText.setText(data.tabName);
        text.setText(data.description);
        extraText.setText("");
    }
}
