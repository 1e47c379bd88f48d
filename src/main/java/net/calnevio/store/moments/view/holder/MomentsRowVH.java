/*
 * Base for moments rows laid out as a title, a text and an extra text. It looks the three views up
 * once at construction, so subclasses' bind methods only set the texts, and several of them blank
 * the ones they don't use.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.moments.MomentsIds;

/** A moments row with a title, a text and an extra text. */
public abstract class MomentsRowVH<T> extends BaseItemVH<T> {
    protected final TextView titleText;
    protected final TextView text;
    protected final TextView extraText;

    public MomentsRowVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }
}
