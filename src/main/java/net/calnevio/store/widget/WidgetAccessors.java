/*
 * Declares an empty public class in the widget package with no members.
 */
package net.calnevio.store.widget;

public class WidgetAccessors {
}
