/*
 * Shows one coin task row with its icon, title, points and a status button. It reports exposure
 * and click events through a shared builder routine. Status clicks either open the task's game
 * link, reset PCTaskManager, or claim the reward through LanroLixViewModel. The holder also
 * observes the view model's task-result LiveData of (task id, status) pairs. When the id matches
 * the currently bound task, the status button is switched live.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.event.EventBuilder;
import app.event.EventBuilder.ElementBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.context.AppContext;
import app.resources2.DrawableIds;
import resources.IdResources;
import app.route.RouteRequest;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataNode;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.PCStatusButton;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.ThrottledClickListener;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ViewContext;

public class PCTaskViewHolder extends BaseItemBinder<PCTaskList> {

    protected final ImageView iconView;
    protected final TextView coinsView;
    protected final TextView titleView;
    private final PCStatusButton statusButton;
    /**
     * Kept in a field so the same instance can be removed and re-added on every bind.
     */
    private final Observer<Pair<String, Integer>> statusObserver = new Observer<Pair<String, Integer>>() {
        @Override
        public void onChanged(Pair<String, Integer> pair) {
            onStatusChanged(pair);
        }
    };

    public PCTaskViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = holder.itemView.findViewById(IdResources.iv_left);
        coinsView = holder.itemView.findViewById(IdResources.tv_task_coins);
        titleView = holder.itemView.findViewById(IdResources.tv_task_name);
        statusButton = holder.itemView.findViewById(IdResources.pc_status_button);
    }

    /**
     * Fills the sub element (type and name "Task") and the root element, which starts as type
     * "Task" with the row index. The type is then overridden by taskType: 2 becomes "H5Game", with
     * the game id when a game task exists. 3 becomes "Widget". 1 becomes "PlayDur", with the index
     * as id when it is non-null. Any other type stays "Task". The status extra is the
     * PCTaskManager text for taskStatus.
     */
    private void reportTaskEvent(Integer taskIndex, int taskType, int taskStatus, PCTaskList.SingleGameTask singleGameTask, EventBuilder eventBuilder, @Nullable Integer index) {
        ElementBuilder exposeElement = eventBuilder.getSubElement().setType("Task").setName("Task");
        ElementBuilder rootElement = exposeElement.getRootElement().setType("Task").setIndex(taskIndex);
        if (taskType == 2) {
            rootElement.setType("H5Game");
            if (singleGameTask != null) {
                rootElement.setId(String.valueOf(singleGameTask.gameId));
            }
        } else if (taskType == 3) {
            rootElement.setType("Widget");
        } else if (taskType == 1) {
            if (index != null) {
                rootElement.setId(String.valueOf(index));
            }
            rootElement.setType("PlayDur");
        }
        rootElement.putExtra("status", PCTaskManager.getInstance().getStatusText(taskStatus));
    }

    @Override
    protected void onShow(EventBuilder eventBuilder, ViewContext viewContext, DataWrapper<PCTaskList> dataWrapper) {
        super.onShow(eventBuilder, viewContext, dataWrapper);
        PCTaskList PCTaskList = dataWrapper.getData();
        // The wrapper must be a DataNode, or the cast throws. Passing a null index means a type-1
        // task gets no id on exposure.
        reportTaskEvent(((DataNode) dataWrapper).index, PCTaskList.type, PCTaskList.status, PCTaskList.gameTask, eventBuilder, null);
    }


    /**
     * The pair is (task id, new status). Updates for other task ids, or arriving when nothing is
     * bound, are ignored.
     */
    protected void onStatusChanged(Pair<String, Integer> pair) {
        PCTaskList task = getData2();
        if (task == null) {
            return;
        }
        if (Objects.equals(pair.first, task.id)) {
            statusButton.switchStatus(pair.second);
        }
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<PCTaskList> dataWrapper, PCTaskList task, List<Object> list) {
        final int resId;
        // Mock tasks take their icon from a mipmap resource named after the id. For example, id
        // "7" looks up "icon_task_7". getIdentifier returns 0 when no such resource exists.
        if (task.mock) {
            Resources resources = itemView.getResources();
            String name = "icon_task_" + task.id;
            resId = resources.getIdentifier(name, "mipmap", AppContext.getPackageName());
            requestFactory.newRequestBuilder()
                    .setPlaceholderResId(DrawableIds.layer_item_place_holder_8dp)
                    .setRadius(8)
                    .loadResource(resId).into(iconView);
        } else {
            resId = 0;
        }
        // The URL icon is used only when no resource id was resolved, so a found mock resource
        // takes precedence over iconUrl.
        if (resId == 0 && !TextUtils.isEmpty(task.iconUrl)) {
            requestFactory.newRequestBuilder()
                    .setPlaceholderResId(DrawableIds.layer_item_place_holder_8dp)
                    .setRadius(8)
                    .loadUrl(task.iconUrl).into(iconView);
        }
        titleView.setText(task.title);
        // Points are shown with a leading plus, so 20 becomes "+20".
        coinsView.setText("+" + task.points);
        statusButton.switchStatus(task.status);
        // The tag lets other code read the bound task back from the button.
        statusButton.setTag(task);
        // Captured at bind time, so a click reports the index this holder had when last bound.
        final Integer position = ((DataNode) dataWrapper).index;
        // The click runs the status action first, then logs the click with the task's status as it
        // stands after handleTaskClick. After a claim, that status is 5.
        statusButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTaskClick(v.getContext(), task);
                reportTaskClick(position, task, null);
            }
        }));
        bindClickListener(holder.itemView, viewHolderHost, dataWrapper);
        LanroLixViewModel viewModel = ViewModels.of(viewHolderHost.getContext()).get(LanroLixViewModel.class);
        // One observer per holder is registered again on each bind. Because onStatusChanged reads
        // the currently bound task, it acts on the current task.
        viewModel.getTaskResultLiveData().removeObserver(statusObserver);
        // Removing first avoids calling observe with an observer still attached to a different
        // lifecycle owner, which LiveData rejects with an IllegalArgumentException.
        viewModel.getTaskResultLiveData().observe(viewHolderHost.getLifecycleOwner(), statusObserver);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost viewHolderHost, ViewContext viewContext, DataWrapper<PCTaskList> dataWrapper, PCTaskList PCTaskList, EventBuilder eventBuilder) {
        super.onClick2(view, viewHolderHost, viewContext, dataWrapper, PCTaskList, eventBuilder);
        // Only a click on the whole row navigates here. Clicks on child views get just the base
        // handling.
        if (itemView == view) {
            PCTaskList.SingleGameTask singleGameTask = PCTaskList.gameTask;
            if (singleGameTask != null && !TextUtils.isEmpty(singleGameTask.jumpUrl)) {
                new RouteRequest.Builder(viewContext)
                        .navigateToUrl(singleGameTask.jumpUrl);
            }
        }
    }

    /**
     * Status 1 starts the task: type 3 resets PCTaskManager, and other types open the game's
     * jumpUrl when it is present. Status 2 claims the reward. Every other status does nothing.
     */
    public void handleTaskClick(Context context, PCTaskList task) {
        switch (task.status) {
            case 1:
                if (task.type == 3) {
                    PCTaskManager.getInstance().reset();
                } else {
                    PCTaskList.SingleGameTask gameTask = task.gameTask;
                    if (gameTask != null && !TextUtils.isEmpty(gameTask.jumpUrl)) {
                        new RouteRequest.Builder(context)
                                .navigateToUrl(gameTask.jumpUrl);
                    }
                }
                break;
            case 2: {
                claimTask(task);
                break;
            }
        }
    }

    /**
     * Sub-duration clicks are always reported as type 1 ("PlayDur") with the sub-duration's own
     * status and no game task.
     */
    protected void reportSubTaskClick(Integer taskIndex, PCTaskList.SubDuration subDuration, @Nullable Integer index) {
        EventBuilder eventBuilder = EventClientProvider.getClient().newEvent().attachTo(itemView.getContext()).setAction("Click");
        reportTaskEvent(taskIndex, 1, subDuration.status, null, eventBuilder, index);
        eventBuilder.buildEvent();
    }

    /**
     * Builds a standalone Click event attached to the item's context, fills it from the task, then
     * sends it with buildEvent.
     */
    protected void reportTaskClick(Integer taskIndex, PCTaskList PCTaskList, @Nullable Integer index) {
        EventBuilder eventBuilder = EventClientProvider.getClient().newEvent().attachTo(itemView.getContext()).setAction("Click");
        reportTaskEvent(taskIndex, PCTaskList.type, PCTaskList.status, PCTaskList.gameTask, eventBuilder, index);
        eventBuilder.buildEvent();
    }

    private void claimTask(PCTaskList task) {
        // The shared task object and the button are set to 5 before the view model call, so the
        // row changes at once. A later rebind of the same object also shows 5.
        task.status = 5;
        statusButton.switchStatus(5);
        LanroLixViewModel viewModel = ViewModels.of(getBoundHolder().getContext()).get(LanroLixViewModel.class);
        viewModel.claimTaskReward(task.type, task.points, task.id);
    }
}
