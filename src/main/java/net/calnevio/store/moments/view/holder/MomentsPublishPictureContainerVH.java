package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.MomentsPublishArgument;

/** The pictures row of the publish page: how many pictures the draft holds. */
public class MomentsPublishPictureContainerVH extends BaseItemVH<MomentsPublishArgument> {
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public MomentsPublishPictureContainerVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        titleText.setText(String.valueOf(data.contentImages == null ? 0 : data.contentImages.size()));
        text.setText("");
        extraText.setText("");
    }
}
