package topic;

import android.view.View;

import net.calnevio.store.ahacomponent.widget.customrichtextview.TopicModel;

/** Told when a #topic in a text is tapped. */
public interface TopicClickListener {
    void onTopicClick(View v, TopicModel m);
}
