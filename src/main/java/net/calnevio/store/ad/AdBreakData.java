package net.calnevio.store.ad;

/**
 * How one ad break ended, sent to the page: whether it was a reward break and its status
 * (viewed, skipped, canceled, busy, load failed or timeout).
 */
public class AdBreakData {
    public boolean reward;
    public String breakStatus;

    public AdBreakData setReward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public AdBreakData markViewed() {
        return status("viewed");
    }

    public AdBreakData markSkipped() {
        return status("dismissed");
    }

    public AdBreakData markCanceled() {
        return status("canceled");
    }

    public AdBreakData markBusy() {
        return status("frequencyCapped");
    }

    public AdBreakData markLoadFailed() {
        return status("notReady");
    }

    public AdBreakData markTimeout() {
        return status("timeout");
    }

    private AdBreakData status(String breakStatus) {
        this.breakStatus = breakStatus;
        return this;
    }
}
