/*
 * Finds a chain of migrations leading from one version to another. It uses a table keyed by source
 * version whose values map destination versions to migrations. Each step greedily picks the
 * largest jump that does not pass the end, then continues from that destination. An empty list
 * means the versions are equal, and null means the chain breaks at some version.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class MigrationChain {
    /**
     * Source version to (destination version to migration); the TreeMap keeps destinations sorted
     * so the step search can scan them in key order.
     */
    private final HashMap<Integer, TreeMap<Integer, Migration>> migrationsByVersion =
            new HashMap<>();

    /**
     * Appends steps to path and returns it, or returns null as soon as a version has no table or
     * no destination between the current version (exclusive) and the end (inclusive). For example,
     * with {1: {2: A, 3: B}, 3: {4: C}}, going up from 1 to 4 yields [B, C].
     */
    private List<Migration> collectVersions(List<Migration> path, boolean up, int start, int end) {
        while ((up && (start < end)) || (!up && (start > end))) {
            final TreeMap<Integer, Migration> table = migrationsByVersion.get(start);
            if (table == null) {
                return null;
            }
            int newStart = -1;
            // Upwards the farthest step within range is taken first, downwards the nearest key order is used.
            final java.util.Set<Integer> set = up ? table.descendingKeySet() : table.keySet();
            find:
            {
                // The first key in range wins. Upwards the scan is descending and downwards it is
                // ascending, so in both directions the chosen destination is the one closest to
                // the end; for example, going from 5 down to 1 with keys {1, 3}, the step straight
                // to 1 is taken.
                for (int e : set) {
                    if ((up && e <= end && e > start) || (!up && e >= end && e < start)) {
                        newStart = e;
                        break find;
                    }
                }
                // Reached only when no key qualified, which ends the whole search with null rather
                // than a partial path.
                return null;
            }
            path.add(table.get(newStart));
            start = newStart;
        }
        return path;
    }

    public List<Migration> getMigrations(int start, int end) {
        // Equal versions need no migration, and the immutable empty list returned here is distinct
        // from the null returned for a broken chain.
        if (start == end) {
            return Collections.emptyList();
        }
        final boolean up = end > start;
        return collectVersions(new ArrayList<>(), up, start, end);
    }
}
