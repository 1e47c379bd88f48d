/*
 * Converts server task entries into task rows for local storage, stamping each row with the user
 * id and the current time.
 */
package app.lanrolix;

import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;

public class TaskTableMapper {

    public static LanroLixTaskTable fromTaskList(String userId, PCTaskList list) {
        long now = System.currentTimeMillis();
        LanroLixTaskTable table = new LanroLixTaskTable();
        table.taskId = list.id;
        // Game id, jump URL and task time are copied only when a game task is attached; otherwise
        // those fields keep the row's defaults.
        if (list.gameTask != null) {
            table.gameId = list.gameTask.gameId;
            table.jumpUrl = list.gameTask.jumpUrl;
            table.taskTime = list.gameTask.taskTime;
        }
        table.title = list.title;
        table.points = list.points;
        table.taskStatus = list.status;
        table.taskType = list.type;
        table.userId = userId;
        table.timestamp = now;
        table.iconUrl = list.iconUrl;
        return table;

    }

    /**
     * Maps one stage of a timed task into its own row. Task type is fixed at 1 and stage time
     * becomes task time, while game id, jump URL and icon are left unset.
     */
    public static LanroLixTaskTable fromSubDuration(String userId, PCTaskList.SubDuration subDuration) {
        long now = System.currentTimeMillis();
        LanroLixTaskTable table = new LanroLixTaskTable();
        table.taskId = subDuration.id;
        table.taskTime = subDuration.stageTime;
        table.title = subDuration.title;
        table.points = subDuration.points;
        table.taskStatus = subDuration.status;
        table.taskType = 1;
        table.timestamp = now;
        table.userId = userId;
        return table;
    }
}
