/*
 * Cubic Bézier ease-in-out curve with fixed control points.
 */
package app.animation;

import app.interpolator.CubicBezierInterpolator;

public class EaseInOutInterpolator extends CubicBezierInterpolator {
    public EaseInOutInterpolator() {
        super(0.33f, 0.0f, 0.66f, 1f);
    }
}
