/*
 * Binds a tab row on the shared title/text/extra layout. Only the tab name shows, and the other
 * two texts are cleared, so a recycled row drops what it showed before.
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;

/** A tab of the moments page: its name. */
public class MomentsTabVH extends MomentsRowVH<MomentsTabItemInfo> {
    public MomentsTabVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsTabItemInfo data, List<Object> payloads) {
        titleText.setText(data.tabName);
        text.setText("");
        extraText.setText("");
    }
}
