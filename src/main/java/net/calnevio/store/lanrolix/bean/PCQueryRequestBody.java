package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** A batch of sign-in or task claims, each a map such as {taskId, points, taskType, doneTimeStamp}. */
public class PCQueryRequestBody {
    public List query;

    public void setQuery(List query) {
        this.query = query;
    }
}
