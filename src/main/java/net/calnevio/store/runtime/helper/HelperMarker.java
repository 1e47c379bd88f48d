/*
 * Declares an empty final class with no members in the helper package.
 */
package net.calnevio.store.runtime.helper;

public final class HelperMarker {
}
