/*
 * Stores domains as reversed character paths in a trie, so matching on a suffix becomes matching
 * on a prefix. add inserts a reversed domain and marks its last node. lookup walks a reversed host
 * and stops at the first marked node where the host either ends or continues with a dot.
 */
package app.domain;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringSegment;

public class DomainTrie {
    /**
     * Child nodes keyed by the int value of the next character.
     */
    private final SparseArray<DomainTrie> children = new SparseArray<>();
    /**
     * True on nodes where an added domain ends.
     */
    private boolean endOfDomain;

    private DomainTrie createNode() {
        return new DomainTrie();
    }

    @NonNull
    public static DomainTrie createRoot() {
        return new DomainTrie();
    }

    private DomainTrie match(StringSegment segment) {
        // Example: with 'ads.example.com' added, 'x.ads.example.com' reversed has '.x' left at the
        // marked node, so it matches. 'xads.example.com' leaves 'x' there, finds no child for it
        // and returns null.
        if (endOfDomain && (segment.length() == 0 || segment.charAt(0) == '.')) {
            return this;
        }
        if (segment.length() == 0) {
            return null;
        }
        char c = segment.charAt(0);
        DomainTrie child = children.get(c);
        if (null == child) {
            return null;
        }
        return child.match(segment.dropFirst(1));
    }

    @Nullable
    public final DomainTrie lookup(String domain) {
        return match(StringSegment.of(domain).reverse());
    }

    @NonNull
    public DomainTrie getOrCreateChild(char c) {
        DomainTrie trie = children.get(c);
        if (null != trie) {
            return trie;
        }
        trie = createNode();
        children.put(c, trie);
        return trie;
    }

    /**
     * Recursion depth equals the segment length. Existing nodes along the path are reused, so
     * domains that share a suffix share nodes.
     */
    public DomainTrie insertChars(StringSegment segment) {
        if (segment.length() == 0) {
            endOfDomain = true;
            return this;
        }
        return getOrCreateChild(segment.charAt(0)).insertChars(segment.dropFirst(1));
    }

    @NonNull
    public DomainTrie add(String s) {
        return insertChars(StringSegment.of(s).reverse());
    }

}
