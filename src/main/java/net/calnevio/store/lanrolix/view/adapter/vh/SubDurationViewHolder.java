/*
 * Binds one sub-duration node of a play-duration task, showing its coin reward and status on a
 * status button. The button's clicks go to this holder.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.IdResources;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.widget.PCStatusButton;

public class SubDurationViewHolder extends BaseItemBinder<PCTaskList.SubDuration> implements View.OnClickListener {

    private final TextView coinView;
    private final ImageView iconView;
    private final View progressBackground;
    private final PCStatusButton statusButton;

    public SubDurationViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        coinView = holder.itemView.findViewById(IdResources.tv_task_coin);
        iconView = holder.itemView.findViewById(IdResources.iv_node);
        progressBackground = holder.itemView.findViewById(IdResources.v_progress_bg);
        statusButton = holder.itemView.findViewById(IdResources.pc_status_button);
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<PCTaskList.SubDuration> dataWrapper, PCTaskList.SubDuration duration, List<Object> list) {
        // Appends a fixed English suffix, so 5 points shows "+5 Coins".
        coinView.setText("+" + duration.points + " Coins");
        statusButton.switchStatus(duration.status);
        // The tag lets a click handler read the bound sub-duration back from the button.
        statusButton.setTag(duration);
        // The holder itself is the listener, so one listener instance serves every rebind.
        statusButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

    }
}
