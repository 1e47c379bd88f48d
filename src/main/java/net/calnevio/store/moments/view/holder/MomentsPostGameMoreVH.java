package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.lang.Integer;
import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;

/** The row under a post's first games: how many more games it names. */
public class MomentsPostGameMoreVH extends MomentsRowVH<Integer> {
    public MomentsPostGameMoreVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, Integer data, List<Object> payloads) {
        titleText.setText("+" + data);
        text.setText("");
        extraText.setText("");
    }
}
