/*
 * Declares the storage operations for task rows, each scoped by user id: inserting, querying all,
 * paged, completed or by task id, and updating status or task progress. DaoProvider.getTaskDao
 * returns the instance in use.
 */
package app.lanrolix;

import java.util.List;

import net.calnevio.store.lanrolix.table.LanroLixTaskTable;

public abstract class TaskDao {

    public abstract void insert(LanroLixTaskTable table);

    public abstract List<LanroLixTaskTable> queryAllByUser(String userId);

    public abstract List<LanroLixTaskTable> queryPageByUser(String userId, int pageSize, int index);

    public abstract List<LanroLixTaskTable> queryCompletedByUser(String userId);

    public abstract LanroLixTaskTable queryByTaskId(String userId, String taskId);

    public abstract void updateStatus(String userId, int status);

    public abstract void updateTaskProgress(String userId, long taskTime, String taskId, int status);


}
