package net.calnevio.store.modecomponent.repo;

/**
 * A range of a paged list to load: from startPosition, loadSize items.
 */
public class LoadParams {
    public final int startPosition;
    public final int loadSize;

    public LoadParams(int startPosition, int loadSize) {
        this.startPosition = startPosition;
        this.loadSize = loadSize;
    }
}
