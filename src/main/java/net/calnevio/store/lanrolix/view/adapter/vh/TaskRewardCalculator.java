/*
 * Computes coin rewards from a task's list of sub-durations. The share per node is at least the
 * total divided by 3, rounded up, and every method treats a null task or list as having no nodes.
 * The other methods scan statuses in list order: status 2 or above counts as reached, and status 3
 * counts as completed for rewards.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import java.util.List;

import net.calnevio.store.lanrolix.bean.PCTaskList;

public class TaskRewardCalculator {

    public int calculateReward(int taskTotalReward, PCTaskList task) {
        if (task == null) return 0;
        int completed = 0;
        PCTaskList.TotalDurationTaskChild subTask = task.subTask;
        if (subTask != null && subTask.list != null) {
            List<PCTaskList.SubDuration> durationTaskList = subTask.list;
            //The calculation is only done if there are more than 3 nodes.
            if (durationTaskList.size() <= 3) return 0;
            for (PCTaskList.SubDuration subDuration : durationTaskList) {
                if (subDuration != null && subDuration.status == 3) {
                    completed += 1;
                }
            }
           return completed * calculatePerSubTaskShare(taskTotalReward,task);
        }
        // Reached only with no sub-task or list, so completed is still 0 here.
        return completed;
    }

    public String getLastCompletedSubTaskId(PCTaskList task) {
        if (task == null) return null;
        PCTaskList.TotalDurationTaskChild subTask = task.subTask;
        String lastCompletedId = null;
        if (subTask != null && subTask.list != null) {
            List<PCTaskList.SubDuration> durationTaskList = subTask.list;
            // Only the leading run of reached nodes counts, and null entries are skipped. For
            // statuses 3, 2, 1, 3 the result is the second node's id. If the first node is below
            // 2, the result is null.
            for (PCTaskList.SubDuration subDuration : durationTaskList) {
                if (subDuration == null) continue;
                if (subDuration.status >= 2) {
                    lastCompletedId = subDuration.id;
                } else {
                    break;
                }
            }
        }
        return lastCompletedId;
    }

    public int calculatePerSubTaskShare(int taskTotalReward, PCTaskList task) {
        if (taskTotalReward <= 0) return 0;
        // Floating-point division rounds up, so 10 gives 4. A result of 0 or less returns 0 before
        // this point.
        int baseShare = (int) Math.ceil(taskTotalReward / 3.0);
        if (task == null) {
            return baseShare;
        }
        PCTaskList.TotalDurationTaskChild subTask = task.subTask;
        if (subTask == null || subTask.list == null || subTask.list.isEmpty()) {
            return baseShare;
        }
        int divisor = subTask.list.size();
        // Integer division floors. The empty check above keeps the divisor from being zero.
        int perSubShare = taskTotalReward / divisor;
        return Math.max(baseShare, perSubShare);
    }

    /**
     * True when every non-null node has status 2 or above. An empty list also gives true.
     */
    public boolean isAllSubTasksPending(PCTaskList task) {
        if (task == null) return false;
        PCTaskList.TotalDurationTaskChild subTask = task.subTask;
        if (subTask == null || subTask.list == null) {
            return false;
        }
        List<PCTaskList.SubDuration> durationTaskList = subTask.list;
        for (PCTaskList.SubDuration subDuration : durationTaskList) {
            if (subDuration == null) continue;
            if (subDuration.status <= 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any non-null node has status 2 or above. An empty list gives false.
     */
    public boolean hasCompletedSubTask(PCTaskList task) {
        if (task == null) return false;
        PCTaskList.TotalDurationTaskChild subTask = task.subTask;
        if (subTask == null || subTask.list == null) {
            return false;
        }
        List<PCTaskList.SubDuration> durationTaskList = subTask.list;
        for (PCTaskList.SubDuration subDuration : durationTaskList) {
            if (subDuration == null) continue;
            if (subDuration.status > 1) {
                return true;
            }
        }
        return false;
    }
}
