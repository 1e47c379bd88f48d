/*
 * Runs WheelView actions on the handler's thread by message code, where 1000 redraws the view,
 * 2000 starts a fling smooth scroll and 3000 calls onItemSelected, and ignores any other code.
 */
package app.picker;

import android.os.Handler;
import android.os.Message;

import net.calnevio.store.widget.pickview.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1000) {
            wheelView.invalidate();
        } else if (what == 2000) {
            wheelView.smoothScroll(WheelView.ACTION.FLING);
        } else if (what == 3000) {
            wheelView.onItemSelected();
        }
    }

}
