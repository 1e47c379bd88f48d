/*
 * A non-focusable popup that closes on outside touches and inflates a fixed layout. Its width is
 * sized to fit one string resource, replacing the ww passed in, while the wh height is kept.
 */
package popups;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import resources.LayoutIds;
import app.account.StringRes;

import net.calnevio.store.util.DisplayUtil;

/**
 * 协议请勾选弹窗
 */
public class AlertPopup extends PopupWindow {
    private Paint paint;

    public AlertPopup(Context context, int ww, int wh) {
        super(ww, wh);

        View view = LayoutInflater.from(context).inflate(LayoutIds.popup_alert, null);
        setContentView(view);

        setFocusable(false);
        setOutsideTouchable(true);

        String content = context.getResources().getString(StringRes.agree_and_sign_in);

        paint = new Paint();
        paint.setTextSize(DisplayUtil.dpToPx(TEXT_SIZE));

        float tmpW = paint.measureText(content);
        // The width is the measured text plus the converted DISTANCE on each side. For example,
        // text 200 px wide with 16 px padding gives 200 + 16 * 2 = 232 px.
        setWidth((int) (tmpW + DisplayUtil.dpToPx(DISTANCE) * 2));
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // Any exception from the framework update is dropped, so repositioning calls never fail to
        // the caller.
        try {
            super.update(x, y, width, height, force);
        } catch (Exception e) {
        }
    }

    private static final float TEXT_SIZE = 11.0F;
    private static final float DISTANCE = 8.0F;
}
