/*
 * Holds a view and its float array of values, the array kept by reference, plus mutable mode,
 * scale, start and end positions.
 */
package app.model;

import android.view.View;

public class ViewState<T> {

    public final View view;
    public final float[] values;
    public int mode;
    public float scale;
    public int startPos;
    public int endPos;

    public ViewState(View view, float[] values) {
        this.view = view;
        this.values = values;
    }

}
