package net.calnevio.store.ahacomponent.bean;

import java.util.Objects;

/**
 * The size of an empty space in a list (layout sizes such as MATCH_PARENT allowed) and its
 * background colour resource, null for none.
 */
public class PlaceHolderParams {

    public final int width;
    public final int height;
    public final Integer backgroundColor;

    public PlaceHolderParams(int width, int height) {
        this(width, height, null);
    }

    public PlaceHolderParams(int width, int height, Integer backgroundColor) {
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceHolderParams)) return false;
        PlaceHolderParams that = (PlaceHolderParams) o;
        return width == that.width && height == that.height && Objects.equals(backgroundColor, that.backgroundColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height, backgroundColor);
    }
}
