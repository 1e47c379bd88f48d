package net.calnevio.store.lanrolix.bean;

/** A task the server took as done, and when it was done. */
public class PCMultiTaskDoneResponse {
    public int taskId;
    public long doneTimeStamp;
}
