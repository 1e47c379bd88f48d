package net.calnevio.store.moments.bean;

/** The first and last list positions now on screen, both included. */
public class VisibleRange {
    public final int start;
    public final int end;

    public VisibleRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
