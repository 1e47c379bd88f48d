/*
 * Load range that also carries the item count a whole accumulated load aims for.
 */
package net.calnevio.store.modecomponent.repo;

public class TotalLoadRange extends LoadParams {

    int totalCount;

    public TotalLoadRange(int startPosition, int loadSize) {
        super(startPosition, loadSize);
    }
}
