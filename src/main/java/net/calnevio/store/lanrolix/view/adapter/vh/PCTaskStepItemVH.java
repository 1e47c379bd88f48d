/*
 * Binds a staged play-time task (PCTaskList) as a horizontally scrolling track with one
 * equal-width node per sub-task. Each bind cancels pending posts, clears the nodes and the
 * nodeButtons map, and sets the two progress-bar end caps from TaskRewardCalculator. It then
 * inflates one node per SubDuration, caches each node's PCStatusButton by sub-task id, and posts a
 * scroll to a computed offset. Tapping a node whose status is 2 claims its reward through
 * LanroLixViewModel, and onStatusChanged updates the cached button for a given id. The main task
 * button opens a random game URL when the network check passes, and otherwise a game from
 * PCTaskManager's GameProvider or the download tab. Releasing a touch snaps the track to a node
 * boundary.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.core.utils.DensityUtils;
import defaults.PCDefaults;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import network.NetworkMonitor;
import resources.ColorIds;
import app.resources2.DrawableIds;
import resources.IconIds;
import app.resources2.ResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import app.route.RouteRequest;
import app.storage.KvStores;
import viewmodel.ViewModels;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.calnevio.store.ahacomponent.DataNode;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.GameProvider;
import net.calnevio.store.lanrolix.widget.PCLog;
import net.calnevio.store.lanrolix.widget.PCStatusButton;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.ThrottledClickListener;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;

public class PCTaskStepItemVH extends PCTaskViewHolder {

    private final PCStatusButton taskButton;
    private final LinearLayout nodesLayout;
    private final HorizontalScrollView scrollView;
    private final TaskRewardCalculator progressCalculator;
    private final View progressRight;
    private final View progressLeft;
    private final ImageView leftNodeIcon;
    private final ImageView rightNodeIcon;

    // 缓存所有节点按钮，方便更新状态
    private final Map<String, PCStatusButton> nodeButtons = new HashMap<>();
    /**
     * The no-argument Handler uses the Looper of the thread that builds the holder. It carries the
     * scroll posts, and every bind clears it.
     */
    private Handler handler = new Handler();
    /**
     * Holds isAllSubTasksPending for the current data. While it is true, no node shows the active
     * marker, and the right cap shows the complete look.
     */
    private boolean claimed = false;
    /**
     * nodeWidth stays 0 until the first bind. snapToNearestNode returns early on 0, which also
     * avoids dividing by zero.
     */
    private int nodeWidth = 0;

    /**
     * The list is replaced in the constructor by the stored JSON list when one is present and
     * parses. A parse failure keeps this default, and a JSON null yields null, which the click
     * handler checks for.
     */
    private List<String> randomGames = PCDefaults.RANDOM_GAMES;

    public PCTaskStepItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        taskButton = holder.itemView.findViewById(ViewIds.pc_status_button);
        // 获取 LinearLayout 节点容器
        nodesLayout = holder.itemView.findViewById(ViewIds.ll_nodes);
        scrollView = holder.itemView.findViewById(ViewIds.h_scroll_view);
        progressCalculator = new TaskRewardCalculator();
        progressRight = holder.itemView.findViewById(ViewIds.v_progress_right);
        progressLeft = holder.itemView.findViewById(ViewIds.v_progress_left);
        leftNodeIcon = holder.itemView.findViewById(ViewIds.iv_progress_left_node);
        rightNodeIcon = holder.itemView.findViewById(ViewIds.iv_progress_right_node);
        // The list is read once per holder, so a later change in the store does not reach holders
        // that already exist.
        String json = KvStores.defaultStore().getString(
                "pc_random_games_list", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                randomGames = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 创建单个子任务节点
     */
    private View createNodeView(Integer dataIndex, ViewHolderHost host, PCTaskList.SubDuration subTask, boolean isTheLastComplete) {

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // The layout is inflated against nodesLayout without attaching, so its root gets matching
        // params. The caller then adds it with its own equal-width params.
        View nodeView = inflater.inflate(ResourceIds.vh_pc_task_step_node_item, nodesLayout, false);

        TextView tvTitle = nodeView.findViewById(ViewIds.tv_play_time);
        TextView tvCoins = nodeView.findViewById(ViewIds.tv_task_coin);
        View vProgressBg = nodeView.findViewById(ViewIds.v_progress_bg);
        ImageView ivNode = nodeView.findViewById(ViewIds.iv_node);
        PCStatusButton statusButton = nodeView.findViewById(ViewIds.pc_status_button);
        // The button is cached before any listener is set, so onStatusChanged can reach it as soon
        // as the node exists.
        nodeButtons.put(subTask.id, statusButton);

        tvCoins.setText("+" + subTask.points + " Coins");
        // At status 2 or above the status button shows that status and the title is hidden. Status
        // 2 is claimable, and status 5, set by claimNode, still lands here.
        if (subTask.status >= 2) {
            // 已完成
            vProgressBg.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_node_end);
            statusButton.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            statusButton.switchStatus(subTask.status);
        } else {
            // 未完成
            vProgressBg.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_node_start);
            statusButton.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(subTask.title);
        }

        // The active marker shows only on the node whose id matched lastCompletedId, and only
        // while claimed is false. Its rounded background, mirrored for RTL, overrides both
        // backgrounds set above.
        boolean isActive = isTheLastComplete && !claimed;
        ivNode.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            if (DisplayUtil.isRtl(resourcesOf(host.getContext()))) {
                vProgressBg.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_node_end_rtl_r10);
            } else {
                vProgressBg.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_node_end_r10);
            }
        }

        // The tag holds the SubDuration, so a tap reads the status at tap time. After claimNode
        // sets status 5, later taps no longer claim.
        statusButton.setTag(subTask);
        statusButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCTaskList.SubDuration tag = (PCTaskList.SubDuration) v.getTag();
            	// The click is reported for every tap at any status; only status 2 goes on to
            	// claim.
            	reportSubTaskClick(dataIndex, tag, tag.index);
                if (tag.status == 2) {
                    claimNode((PCStatusButton) v, tag);
                }
            }
        }));

        return nodeView;
    }

    /**
     * When complete, the left node icon is hidden and the start shape is drawn (RTL variant as
     * needed). Otherwise the icon shows over a flat color.
     */
    private void updateLeftProgress(ViewHolderHost host, boolean isComplete) {
        if (isComplete) {
            leftNodeIcon.setVisibility(View.GONE);
            if (DisplayUtil.isRtl(resourcesOf(host.getContext()))) {
                progressLeft.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_start_rtl);
            } else {
                progressLeft.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_start);
            }
        } else {
            leftNodeIcon.setVisibility(View.VISIBLE);
            progressLeft.setBackgroundColor(progressLeft.getContext().getResources().getColor(ColorIds.instant_primary_opacity1));
        }
    }

    /**
     * This is the reverse of the left cap: complete shows the right node icon over the fill color,
     * and incomplete hides it and draws the end shape.
     */
    private void updateRightProgress(ViewHolderHost host, boolean isComplete) {
        if (isComplete) {
            rightNodeIcon.setVisibility(View.VISIBLE);
            progressRight.setBackgroundColor(progressLeft.getContext().getResources().getColor(ColorIds.instant_button_primary_fill));
        } else {
            rightNodeIcon.setVisibility(View.GONE);
            if (DisplayUtil.isRtl(resourcesOf(host.getContext()))) {
                progressRight.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_end_rtl);
            } else {
                progressRight.setBackgroundResource(DrawableIds.shape_pc_task_step_progress_end);
            }
        }
    }

    /**
     * 领取节点奖励
     */
    private void claimNode(PCStatusButton statusButton, PCTaskList.SubDuration subTask) {
        // The model and the button switch to 5 before the view model call, so the node shows its
        // new state at once, whatever the request does.
        subTask.status = 5;
        statusButton.switchStatus(5);
        // 领取任务奖励
        ViewModels.of(getBoundHolder().getContext()).get(LanroLixViewModel.class).claimTaskReward(2, subTask.points, subTask.id);
    }

    @Override
    protected void onStatusChanged(Pair<String, Integer> data) {
        final String taskId = data.first;
        for (Map.Entry<String, PCStatusButton> entry : nodeButtons.entrySet()) {
            if (Objects.equals(taskId, entry.getKey())) {
                PCStatusButton btn = entry.getValue();
                if (btn != null) {
                    btn.switchStatus(data.second);
                }
                break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory,
                            DataWrapper<PCTaskList> dataNode, PCTaskList data,
                            List<Object> payloads) {
        // The base binding runs before the track is rebuilt.
        super.bindData(host, requestFactory, dataNode, data, payloads);

        // Cancels any scroll or snap still pending from the previous bind, so old offsets are not
        // applied to the new nodes.
        handler.removeCallbacksAndMessages(null);

        // 清空之前的节点
        nodesLayout.removeAllViews();
        boolean progressStart = progressCalculator.hasCompletedSubTask(data);
        updateLeftProgress(host, progressStart);
        claimed = progressCalculator.isAllSubTasksPending(data); // 所有节点完成且未领取
        updateRightProgress(host, claimed);

        // Example: width 1080 with dpToPx(30) = 90 and dpToPx(32) = 96 gives 1080 − 180 − 96 = 804
        // px of track. The scroll offset below uses the same width.
        int progressTotalWidth = DensityUtils.getScreenWidth() - DisplayUtil.dpToPx(30.0F) * 2 - DisplayUtil.dpToPx(32.0F);
        nodeWidth = progressCalculator.calculatePerSubTaskShare(progressTotalWidth, data);
        String lastCompletedId = progressCalculator.getLastCompletedSubTaskId(data);

        Integer dataIndex = ((DataNode) dataNode).index;
        // Cleared before new nodes are made, so buttons from the old bind stop receiving status
        // updates.
        nodeButtons.clear();
        PCTaskList.TotalDurationTaskChild subTask = data.subTask;
        // With a null subTask or list, no nodes are added, and the task button, title, coins and
        // touch listener keep what the previous bind set.
        if (subTask != null) {
            List<PCTaskList.SubDuration> list = subTask.list;
            if (list != null) {
                int index = 1;
                int totalReward = 0;
                for (PCTaskList.SubDuration item : list) {
                    // Every sub-task's points are added up for coinsView. Example: 10, 20 and 30
                    // show "+60".
                    totalReward += item.points;
                    // A 1-based position is written into the model and later passed to
                    // reportSubTaskClick.
                    item.index = index;
                    View nodeView = createNodeView(dataIndex, host, item, Objects.equals(lastCompletedId, item.id));
                    // 设置均分宽度
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            nodeWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    nodesLayout.addView(nodeView, params);
                    ++index;
                }
                // 滚到指定位置
                int rewardWidth = progressCalculator.calculateReward(progressTotalWidth, data);
                // The start offset comes from calculateReward over the same track width. scrollTo
                // does not animate. It is posted so it runs after the new nodes are laid out.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(rewardWidth, 0);
                    }
                });

                // Returning false leaves the scrolling to HorizontalScrollView itself. Only
                // ACTION_UP snaps; ACTION_CANCEL does not.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            snapToNearestNode();
                        }
                        return false;
                    }
                });

                taskButton.switchStatus(1);
                taskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When getNetType() is not -1 and the list has entries, one entry picked
                        // uniformly at random is opened as a URL, and any exception there is
                        // swallowed.
                        if (NetworkMonitor.getNetType() != -1 &&
                                randomGames != null && !randomGames.isEmpty()) {
                            try {
                                int randomIdx = new Random().nextInt(randomGames.size());
                                new RouteRequest.Builder(v.getContext()).navigateToUrl(randomGames.get(randomIdx));
                            } catch (Exception e) {

                            }
                        } else {
                            // Otherwise, with no GameProvider, the download tab of the main screen
                            // opens directly.
                            GameProvider proxy = PCTaskManager.getInstance().getDataCallback();
                            if (proxy == null) {
                                new RouteRequest.Builder(v.getContext()).navigateToUri(new Uri.Builder()
                                        .scheme(AppContext.getScheme())
                                        .authority("main")
                                        .appendQueryParameter("tab", "download")
                                        .build());
                            } else
                                ThreadUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getGame() runs inside ThreadUtils.execute, and a null
                                        // game falls back to the download tab.
                                        Game game = proxy.getGame();
                                        if (game == null) {
                                            new RouteRequest.Builder(v.getContext()).navigateToUri(new Uri.Builder()
                                                    .scheme(AppContext.getScheme())
                                                    .authority("main")
                                                    .appendQueryParameter("tab", "download")
                                                    .build());
                                        } else {
                                            // This local v shadows the clicked View v and holds
                                            // the host from bindData.
                                            ViewHolderHost v = host;
                                            if (v == null) return;
                                            androidx.fragment.app.FragmentActivity activity = HostActivityHelper.
                                                    getHostFragmentActivity(v.getContext());
                                            // Returns silently when the host has no
                                            // FragmentActivity.
                                            if (activity == null) return;
                                            Uri.Builder builderWithGame = new Uri.Builder().scheme(AppContext.getScheme())
                                                    .authority("h5webgame")
                                                    .appendQueryParameter("id", String.valueOf(game.id))
                                                    .appendQueryParameter("name", game.name)
                                                    .appendQueryParameter("link", game.link)
                                                    .appendQueryParameter("iconPictureLink", game.iconPictureLink)
                                                    .appendQueryParameter("themePictureLink", game.themePictureLink)
                                                    .appendQueryParameter("orientation", String.valueOf(game.orientation))
                                                    .appendQueryParameter("lastUpdateTime", String.valueOf(game.lastUpdateTime))
                                                    .appendQueryParameter("category", game.category);

                                            PCLog.i("play now route to -> " + builderWithGame.build());
                                            new RouteRequest.Builder(activity).navigateToUri(builderWithGame.build());
                                        }
                                    }
                                });
                        }
                        // Runs on every tap right after a branch is chosen, before the game lookup
                        // finishes.
                        reportTaskClick(dataIndex, data, 0);
                    }
                });

                // 设置标题
                requestFactory.newRequestBuilder()
                        .loadResource(IconIds.icon_task_type_1)
                        .into(iconView);
                // The icon and title are fixed to task type 1 whatever the data holds.
                titleView.setText(StringResourceIds.task_type_1_title);
                coinsView.setText("+" + totalReward);
            }
        }
    }

    /**
     * Rounds scrollX to a multiple of nodeWidth. Example: nodeWidth 200 and scrollX 530 give 2
     * with remainder 130, which is over 100, so the target is 600. At scrollX 500 the remainder is
     * exactly 100, so it rounds down to 400.
     */
    public void snapToNearestNode() {
        if (nodeWidth == 0) return;

        int scrollX = scrollView.getScrollX();

        // 计算最近的节点位置
        int nearestPosition = scrollX / nodeWidth;
        int remainder = scrollX % nodeWidth;

        if (remainder > nodeWidth / 2) {
            nearestPosition++; // 如果已经超过一半，滚动到下一个节点
        }

        // 滚动到对齐的位置
        final int finalScrollToX = nearestPosition * nodeWidth;

        // 平滑滚动
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(finalScrollToX, 0);
            }
        });
    }
}
