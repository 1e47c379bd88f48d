package net.calnevio.store.runtime.widget;

import android.os.Build;
import android.view.animation.BaseInterpolator;

import androidx.annotation.RequiresApi;

/**
 * Moves a danmaku item across the screen at a constant speed.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class DanmakuInterpolator extends BaseInterpolator {

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
