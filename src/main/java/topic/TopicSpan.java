package topic;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import net.calnevio.store.ahacomponent.widget.customrichtextview.TopicModel;

/** A #topic in a text: drawn in the topic colour without underline; a tap goes to the listener with the topic. */
public class TopicSpan extends ClickableSpan {
    private final TopicModel model;
    private final int color;
    private final TopicClickListener listener;

    public TopicSpan(TopicModel model, int color, TopicClickListener listener) {
        this.model = model;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onTopicClick(widget, model);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
