package net.calnevio.store.runtime.bean;

import java.util.ArrayList;

/**
 * One local-push rule: its id, the script file name, the push types it applies to, its order and
 * how often it may fire.
 */
public class LocalRuleItemResponse {
    public long id;
    public String fn;
    public ArrayList<Integer> pts;
    public int sort;
    public LocalNotifyMsgResponse.Frequency frequency;
}
