package net.calnevio.store.ahacomponent.apm.block;

/**
 * One main-thread block: when it ended, how long it took, the process, the main thread's stack
 * while it blocked, the thread time it used, the page shown, its number in this run, pid and
 * whether the app was in the foreground (1) or not (0).
 */
public class PCTaskDelegate {
    private final long curDate;
    private final long cost;
    private final String tag;
    private final String stack;
    private final long userTime;
    private final String page;
    private final int index;
    private final String pid;
    private final int isFore;

    public PCTaskDelegate(long curDate, long cost, String tag, String stack, long userTime, String page, int index,
                          String pid, int isFore) {
        this.curDate = curDate;
        this.cost = cost;
        this.tag = tag;
        this.stack = stack;
        this.userTime = userTime;
        this.page = page;
        this.index = index;
        this.pid = pid;
        this.isFore = isFore;
    }

    public long getCurDate() {
        return curDate;
    }

    public long getCost() {
        return cost;
    }

    public String getTag() {
        return tag;
    }

    public String getStack() {
        return stack;
    }

    public long getUserTime() {
        return userTime;
    }

    public String getPage() {
        return page;
    }

    public int getIndex() {
        return index;
    }

    public String getPid() {
        return pid;
    }

    public int getIsFore() {
        return isFore;
    }

    @Override
    public String toString() {
        return "block{" + tag + " cost=" + cost + " page=" + page + " index=" + index + " stack=" + stack + "}";
    }
}
