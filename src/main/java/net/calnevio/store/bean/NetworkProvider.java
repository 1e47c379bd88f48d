package net.calnevio.store.bean;

/**
 * A mobile operator that data can be recharged for.
 */
public class NetworkProvider {
    public final String name;
    /** Operator code as the server names it. */
    public final String code;
    public final int iconResId;
    public boolean isSelected;

    public NetworkProvider(String name, String code, int iconResId, boolean isSelected) {
        this.name = name;
        this.code = code;
        this.iconResId = iconResId;
        this.isSelected = isSelected;
    }
}
