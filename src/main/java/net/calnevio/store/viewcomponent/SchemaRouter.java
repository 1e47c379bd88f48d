/*
 * Holds the registry behind ComponentNavigator: entries indexed by component class, by path and by
 * exclusive scheme. One read-write lock guards all three maps, so lookups can run concurrently
 * while register holds the write lock. A URI lookup tries its scheme first and rejects other
 * foreign schemes. It then matches the host and path segments against the path map, longest prefix
 * first.
 */
package net.calnevio.store.viewcomponent;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class SchemaRouter {
    private final HashMap<Class<?>, ComponentInfo> classRegistry;
    private final HashMap<String, ComponentInfo> pathRegistry;
    private final HashMap<String, ComponentInfo> schemeRegistry;

    private final ReentrantReadWriteLock rwLock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final String schema;

    public SchemaRouter(String schema) {
        classRegistry = new HashMap<>();
        pathRegistry = new HashMap<>();
        schemeRegistry = new HashMap<>();
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        // A null or blank schema is rejected, so every router has the one scheme whose URIs may
        // fall through to path matching.
        if (schema == null || schema.trim().isEmpty()) {
            throw new NullPointerException("schema = " + schema + " is illegal");
        }
        this.schema = schema;
    }

    private ComponentInfo findComponent(Uri uri, HashMap<String, ComponentInfo> pathRegistry, HashMap<String, ComponentInfo> schemeRegistry) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A scheme registered by an entry claims every URI with that scheme, ahead of any path
        // match.
        ComponentInfo entry = schemeRegistry.get(scheme);
        if (entry != null) return entry;

        // A URI whose non-empty scheme differs from this router's schema and is not registered
        // gets no match; a URI without a scheme still reaches path matching.
        if (scheme != null && scheme.length() > 0 && !scheme.equals(schema)) {
            return null;
        }

        String host = uri.getHost();
        String path;
        List<String> segments = uri.getPathSegments();
        int segmentsSize = segments == null ? 0 : segments.size();
        if (!TextUtils.isEmpty(host) && segmentsSize == 0) {
            path = host;
            return pathRegistry.get(path);
        }
        List<String> pathSegments;
        if (TextUtils.isEmpty(host)) {
            pathSegments = new ArrayList<>(segments);
        } else {
            pathSegments = new ArrayList<>(segmentsSize + 1);
            pathSegments.add(host);
            pathSegments.addAll(segments);
        }

        int size = pathSegments.size();
        // Nothing to match; entry is still null here.
        if (size <= 0) return entry;
        // 从最长的路径开始逐级向上匹配
        for (int i = 0; i < size; i++) {
            StringBuilder pathBuilder = new StringBuilder();
            for (int j = 0; j < size - i; j++) {
                if (j != 0) {
                    pathBuilder.append('/');
                }
                pathBuilder.append(pathSegments.get(j));
            }
            path = pathBuilder.toString();

            entry = pathRegistry.get(path);
            if (entry != null) {
                break;
            }
        }

        return entry;
    }

    ComponentInfo findByClass(Class<?> clazz) {
        readLock.lock();
        ComponentInfo entry = classRegistry.get(clazz);
        readLock.unlock();
        return entry;
    }

    ComponentInfo findByUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) return null;
        readLock.lock();
        Uri uri = Uri.parse(uriString);
        ComponentInfo entry = findComponent(uri, pathRegistry, schemeRegistry);
        readLock.unlock();
        return entry;
    }

    Class<?> findClassByUri(String uriString) {
        ComponentInfo entry = findByUri(uriString);
        return entry == null ? null : entry.componentClass;
    }

    /**
     * Later entries silently replace earlier ones for the same class or path, and null entries are
     * skipped. A scheme that is already claimed makes the call throw IllegalStateException, and
     * entries processed before that point stay registered.
     */
    void register(List<ComponentInfo> entries) {
        int size = entries == null ? 0 : entries.size();
        if (size <= 0) return;
        writeLock.lock();
        for (ComponentInfo entry : entries) {
            if (entry == null) continue;
            classRegistry.put(entry.componentClass, entry);
            if (entry.paths != null) {
                for (String path : entry.paths) {
                    pathRegistry.put(path, entry);
                }
            }
            if (entry.schemes != null) {
                for (String scheme : entry.schemes) {
                    ComponentInfo oldEntry = schemeRegistry.get(scheme);
                    if (oldEntry != null) {
                        // The write lock is released by hand before throwing, since no finally
                        // block releases it.
                        writeLock.unlock();
                        throw new IllegalStateException("exists " + oldEntry + " has accept spec scheme (" + scheme + ") , deduplicate " + entry + " also accept this spec scheme. May be you can consider use only viewComponent and dispatch in it.");
                    }
                    schemeRegistry.put(scheme, entry);
                }
            }
        }
        writeLock.unlock();
    }
}
