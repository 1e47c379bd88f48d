/*
 * Serializable value for a topic, holding a name and an id. RichTextView creates one for each
 * matched topic, setting only the name.
 */
package net.calnevio.store.ahacomponent.widget.customrichtextview;

import java.io.Serializable;

public class TopicModel implements Serializable {

    // 话题名称
    private String topicName;
    // 话题id
    private int topicId;

    public TopicModel() {
    }

    /**
     * Sets both fields at once, while the no-argument constructor leaves the name null and the id
     * 0.
     */
    public TopicModel(String topicName, int topicId) {
        this.topicName = topicName;
        this.topicId = topicId;
    }


    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        // Returns the bare name, so a topic prints as its text.
        return topicName;
    }

    @Override
    public boolean equals(Object o) {
        // Two models are equal only when they have the same class, the same id and equal names.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicModel topicModel = (TopicModel) o;

        if (this.topicId != topicModel.topicId) return false;
        return this.topicName.equals(topicModel.topicName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal models give equal hash codes.
        int result = topicName.hashCode();
        result = 31 * result + topicId;
        return result;
    }
}
