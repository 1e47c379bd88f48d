/*
 * Holds the styleable attribute arrays for the GIF views and the position of each attribute within
 * its array; GifViewAttributes reads GifView through these positions.
 */
package pl.droidsonroids.gif;

public final class i_2 {
    public static final int[] GifTextureView = new int[]{2130969087, 2130969148};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = new int[]{2130969084, 2130969285};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;
}
