package net.calnevio.store.runtime.bean2;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.LinkedList;

/** The danmaku items still to show, in order, and how many times the batch is shown. */
public class DanmakuQueue {
    public LinkedList<WrapData<DanmakuItem>> items;
    public long showTimes;
}
