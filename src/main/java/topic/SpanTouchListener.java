/*
 * Maps a touch on a text view to a character offset through the view's layout, and hands the tap
 * to the first clickable span of the given spannable at that offset. Returning false lets the view
 * handle any touch that misses every span.
 */
package topic;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Hands a tap on a clickable span (topic, expand hint) of a text view to that span; touches
 * elsewhere go on to the view's own handling.
 */
public class SpanTouchListener implements View.OnTouchListener {
    private final Spannable text;

    public SpanTouchListener(Spannable text) {
        this.text = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (!(v instanceof TextView) || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        TextView view = (TextView) v;
        Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        // Turns view coordinates into layout coordinates by subtracting padding and adding scroll,
        // so a scrolled view still hits the right line and character.
        int x = (int) event.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        int y = (int) event.getY() - view.getTotalPaddingTop() + view.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // DOWN is consumed as well as UP, so the view's own handling stays out of a span tap; only
        // UP runs the click.
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(view);
        }
        return true;
    }
}
