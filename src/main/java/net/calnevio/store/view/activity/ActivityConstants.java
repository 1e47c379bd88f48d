/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package net.calnevio.store.view.activity;

public final class ActivityConstants {}
