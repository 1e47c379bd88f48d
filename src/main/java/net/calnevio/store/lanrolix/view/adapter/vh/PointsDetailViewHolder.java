/*
 * Shows one points history entry with a signed amount, a time and a title. A status label appears
 * only for entries whose status is non-zero. Gains and losses use different text colors.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.ColorResources;
import resources.IdResources;
import app.resources2.StringResourceIds;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.PointsDetail;

public class PointsDetailViewHolder extends BaseItemBinder<PointsDetail> {

    private final TextView titleView, statusView, pointsView, timeView;


    public PointsDetailViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = holder.itemView.findViewById(IdResources.tv_title);
        statusView = holder.itemView.findViewById(IdResources.tv_status);
        pointsView = holder.itemView.findViewById(IdResources.tv_points);
        timeView = holder.itemView.findViewById(IdResources.tv_time);
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<PointsDetail> dataWrapper, PointsDetail pointsDetail, List<Object> list) {
        // Zero counts as a gain, so 0 shows "+0" in the primary fill color. Negative values
        // already carry their minus sign, so -30 shows "-30" in the plain text color.
        if(pointsDetail.missionPoints>=0){
            pointsView.setText("+"+pointsDetail.missionPoints);
            pointsView.setTextColor(viewHolderHost.getContext().getResources().getColor(ColorResources.instant_button_primary_fill));
        } else {
            pointsView.setText(""+pointsDetail.missionPoints);
            pointsView.setTextColor(viewHolderHost.getContext().getResources().getColor( ColorResources.instant_text_color1));
        }
        timeView.setText(pointsDetail.operationTime);
        // A non-zero status shows the "unrecorded" label. A missing title then falls back to the
        // daily check-in string, while a status-0 entry shows its title as is, even when null.
        if(pointsDetail.status!=0){
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(viewHolderHost.getContext().getResources().getString(StringResourceIds.unrecorded));
            titleView.setText(pointsDetail.title==null?
                    viewHolderHost.getContext().getResources().getString(StringResourceIds.daily_check_in)
                    :pointsDetail.title);
        }else{
            // The label is hidden explicitly because recycled holders may still show it from an
            // earlier entry.
            statusView.setVisibility(View.GONE);
            titleView.setText(pointsDetail.title);
        }
    }

    @Override
    public boolean shouldBind(ViewHolderHost viewHolderHost, DataWrapper<PointsDetail> dataWrapper) {
        return false;
    }
}
