package net.calnevio.store.ahacomponent.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "more"/"less" hint of a folded text: drawn in its own colour, without underline, and told
 * to the listener when tapped.
 */
public class ExpandSpan extends ClickableSpan {

    private final int color;
    private final OnViewClickListener listener;

    public ExpandSpan(int color, OnViewClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
