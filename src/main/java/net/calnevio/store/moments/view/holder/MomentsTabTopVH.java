/*
 * Binds a tab's head row: the tab name goes into the title and the description into the text. The
 * extra text is cleared, so a recycled row never keeps an earlier value.
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;

/** The head of a moments tab: its name and description. */
public class MomentsTabTopVH extends MomentsRowVH<MomentsTabItemInfo> {
    public MomentsTabTopVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsTabItemInfo data, List<Object> payloads) {
        titleText.setText(data.tabName);
        text.setText(data.description);
        extraText.setText("");
    }
}
