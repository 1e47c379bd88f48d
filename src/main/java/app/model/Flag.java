/*
 * Immutable pairing of an enabled switch with a text label.
 */
package app.model;

public class Flag {
    public final boolean enabled;
    public final String label;

    public Flag(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
