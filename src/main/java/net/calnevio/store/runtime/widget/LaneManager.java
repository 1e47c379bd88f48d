package net.calnevio.store.runtime.widget;

/**
 * Which danmaku lanes are taken, one bit per lane number. Lanes 1 and 2 carry items; lane 0 is
 * where a new item waits before it gets one.
 */
public class LaneManager {
    private int occupied;

    public LaneManager(int occupied) {
        this.occupied = occupied;
    }

    public void occupy(int lane) {
        occupied |= 1 << lane;
    }

    public void release(int lane) {
        occupied &= ~(1 << lane);
    }

    public boolean isFree(int lane) {
        return (occupied & (1 << lane)) == 0;
    }

    public int getOccupiedLanes() {
        return Integer.bitCount(occupied);
    }

    public boolean hasFreeLane() {
        return isFree(1) || isFree(2);
    }
}
