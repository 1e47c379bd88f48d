/*
 * Decides whether a URI's host is on a block list read from a raw JSON resource of domain strings.
 * The constructor parses the list once into a DomainTrie. isBlocked looks each host up in that
 * trie and memoizes the answer in two host sets, so a repeated host skips the trie walk. A host
 * matches when it equals a listed domain or is a subdomain of one.
 */
package app.domain;

import android.content.res.Resources;
import android.net.Uri;
import android.util.JsonReader;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.res.RawIds;

public class DomainBlocker {
    private final DomainTrie blockTrie;
    /**
     * Hosts already found in the trie. Each host that reaches the trie is added to exactly one of
     * this set or allowedHosts.
     */
    private final Set<String> blockedHosts = new HashSet<>();
    private final Set<String> allowedHosts = new HashSet<>();

    public DomainBlocker(@NonNull Resources resources) {
        blockTrie = new BlockListLoader().loadBlockList(resources);
    }

    public boolean isBlocked(Uri uri) {
        // Null URIs and URIs without a host count as not blocked. The two caches are checked
        // before the trie.
        if (null == uri) {
            return false;
        }
        String host = uri.getHost();
        if (null == host) {
            return false;
        }
        if (allowedHosts.contains(host)) {
            return false;
        }
        if (blockedHosts.contains(host)) {
            return true;
        }
        // lookup returns the matching node or null. The result is cached by exact host, so
        // 'a.example.com' and 'b.example.com' each cost one trie walk.
        if (null != blockTrie.lookup(host)) {
            blockedHosts.add(host);
            return true;
        } else {
            allowedHosts.add(host);
            return false;
        }
    }

    public static class BlockListLoader {

        /**
         * Opens the raw resource as UTF-8 JSON. Any exception while parsing is caught here, and
         * the finally block closes the reader either way.
         */
        private DomainTrie loadBlockList(@NonNull Resources resources) {
            InputStreamReader isr = new InputStreamReader(
                    resources.openRawResource(RawIds.domain_block_list),
                    StandardCharsets.UTF_8);
            JsonReader reader = new JsonReader(isr);
            try {
                return parseDomains(reader);
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        /**
         * Expects one top-level JSON array of strings, such as ["ads.example.com",
         * "track.example.net"], and adds each one to a fresh root. Any other token makes
         * beginArray or nextString throw.
         */
        private DomainTrie parseDomains(JsonReader reader) throws IOException {
            DomainTrie trie = DomainTrie.createRoot();
            reader.beginArray();
            while (reader.hasNext()) {
                String domain = reader.nextString();
                trie.add(domain);
            }
            reader.endArray();
            return trie;
        }

    }

}
