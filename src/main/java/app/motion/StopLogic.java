/*
 * Interpolator that sends interpolation, velocity and completion queries to whichever stop engine
 * was set up last, either the linear-ease engine or the spring engine. Each setup call switches
 * the active engine before configuring it, so every query reads that engine's state until the next
 * setup.
 */
package app.motion;

import androidx.constraintlayout.core.motion.utils.SpringStopEngine;
import androidx.constraintlayout.core.motion.utils.StopEngine;
import androidx.constraintlayout.core.motion.utils.StopLogicEngine;
import androidx.constraintlayout.motion.widget.MotionInterpolator;

public class StopLogic extends MotionInterpolator {
    /**
     * It is active by default, so queries made before any setup read this engine unconfigured.
     */
    private StopLogicEngine linearEase = new StopLogicEngine();
    private StopEngine activeEase = linearEase;
    /**
     * The spring engine is created on the first spline setup and reused afterwards.
     */
    private SpringStopEngine spline;

    @Override
    public float getVelocity() {
        return activeEase.getVelocity();
    }

    public void setupEasing(float now, float transPos, float min, float max, float end, float orientation) {
        activeEase = linearEase;
        linearEase.config(now, transPos, min, max, end, orientation);
    }

    public boolean isFinished() {
        return activeEase.isStopped();
    }

    public void setupSpline(float now, float transPos, float min, float max, float end, float orientation, float acce, int type) {
        if (spline == null) {
            spline = new SpringStopEngine();
        }

        activeEase = spline;
        spline.springConfig(now, transPos, min, max, end, orientation, acce, type);
    }

    @Override
    public float getInterpolation(float fraction) {
        return activeEase.getInterpolation(fraction);
    }
}
