package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** The answer to submitted task claims: the tasks the server accepted. */
public class PCMultiTaskCompleteResponse {
    public List<PCMultiTaskDoneResponse> doneTask;
}
