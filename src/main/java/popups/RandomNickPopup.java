/*
 * A non-focusable popup showing one fixed inflated layout at the given size. Outside touches
 * dismiss it, and the window behind keeps input focus.
 */
package popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import resources.LayoutIds;

/**
 * 随机昵称弹窗
 */
public class RandomNickPopup extends PopupWindow {
    public RandomNickPopup(Context context, int ww, int wh) {
        super(ww, wh);

        View view = LayoutInflater.from(context).inflate(LayoutIds.popup_random_nick, null);
        setContentView(view);

        setFocusable(false);
        setOutsideTouchable(true);
    }
}
