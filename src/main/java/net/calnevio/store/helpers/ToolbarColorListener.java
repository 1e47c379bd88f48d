package net.calnevio.store.helpers;

/**
 * A page whose toolbar takes the color of the banner item on show.
 */
public interface ToolbarColorListener {
    void onToolbarColorChanged(int color);
}
