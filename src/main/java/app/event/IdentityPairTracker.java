/*
 * Records which child identities have been seen under each parent identity, using identity hash
 * codes, and reports whether a pair was seen before. markEvent takes the page element (key 15) as
 * parent and the element at position 0 as child. With tryAdd set it records the pair; otherwise it
 * only looks it up. isPaired and forget act only on objects the filter accepts, and a null filter
 * accepts none. A read-write lock lets lookups run together while changes run alone.
 */
package app.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.ConfigFactory;

public class IdentityPairTracker implements ConfigFactory {
    /**
     * Maps a parent identity to the set of child identities seen under it; distinct objects can
     * share an identity hash, so their pairs can merge.
     */
    private final HashMap<Integer, HashSet<Integer>> seenPairs = new HashMap<>();
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    //used for filtering objects
    private final EventFilter filter;

    public IdentityPairTracker(EventFilter filter) {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        this.readLock = lock.readLock();
        this.writeLock = lock.writeLock();
        this.filter = filter;
    }

    private boolean markPair(int parentId, int childId, boolean allowMark) {
        boolean result;
        if (allowMark) {
            writeLock.lock();
            HashSet<Integer> list = seenPairs.get(parentId);
            if (list == null) {
                list = new HashSet<>();
                seenPairs.put(parentId, list);
            }

            // add returns false for an existing entry, so true here means the pair was already
            // recorded; marking (7, 9) twice gives false, then true.
            result = !list.add(childId);
            writeLock.unlock();
        } else {
            readLock.lock();
            HashSet<Integer> list = seenPairs.get(parentId);
            // A lookup only, adding nothing; an unknown parent gives false.
            result = list != null && list.contains(childId);
            readLock.unlock();
        }
        return result;
    }

    private boolean passesFilter(Object o) {
        return filter != null && filter.accepts(o);
    }

    @Override
    public void forget(Object o) {
        if (passesFilter(o)) {
            // Removes every child recorded under this object as parent; entries where it appears
            // as a child remain.
            forgetIdentity(System.identityHashCode(o));
        }
    }

    @Override
    public void forgetIdentity(int identity) {
        writeLock.lock();
        seenPairs.remove(identity);
        writeLock.unlock();
    }

    @Override
    public boolean isPaired(Object parent, Object child) {
        // An object is never paired with itself.
        if (parent == child) {
            return false;
        }
        if (!passesFilter(parent)) {
            return false;
        }
        return markPair(System.identityHashCode(parent),
                System.identityHashCode(child), false);
    }

    @Override
    public boolean markEvent(Event event, boolean tryAdd) {
        if (event == null) {
            return false;
        }
        if (event.getElementCount() <= 0) {
            return false;
        }
        final Element develop = event.findElement(15);
        final int idR = develop == null ? 0 : develop.identity;
        // An identity of 0 counts as no identity, so the event is neither marked nor matched.
        if (idR == 0) {
            return false;
        }
        final Element subDevelop = event.elementAt(0);
        // When the page is also the first element there is no separate child to pair.
        if (subDevelop == develop) {
            return false;
        }
        final int idC = subDevelop.identity;
        if (idC == 0) {
            return false;
        }

        return markPair(idR, idC, tryAdd);
    }

    @Override
    public void clear() {
        writeLock.lock();
        seenPairs.clear();
        writeLock.unlock();
    }
}
