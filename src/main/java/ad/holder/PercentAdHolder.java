/*
 * Native ad holder whose percent frame is given a 16:9 ratio when constructed.
 */
package ad.holder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.widget.PercentageFrameLayout;

/**
 * 允许设置比例布局的{@link NativeAdHolder2}
 */
public class PercentAdHolder extends NativeAdHolder2 {

    /**
     * Field initializers run after super(viewHolder) returns, so itemView is already set when this
     * lookup runs.
     */
    protected final PercentageFrameLayout percentLayout = itemView.findViewById(AdResIds.percent);

    public PercentAdHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        percentLayout.setPercentage(true, 16, 9);
    }
}
