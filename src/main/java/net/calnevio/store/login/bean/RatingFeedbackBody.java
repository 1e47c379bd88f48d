package net.calnevio.store.login.bean;

/**
 * Body of `ahaGames/watertube/oldFeedback`: the star rating, the user's text, a contact, the
 * chosen hints and where the rating was asked.
 */
public class RatingFeedbackBody {
    public final int rating;
    public final String content;
    public final String contact;
    public final String tags;
    public final String source;

    public RatingFeedbackBody(int rating, String content, String contact, String tags, String source) {
        this.rating = rating;
        this.content = content;
        this.contact = contact;
        this.tags = tags;
        this.source = source;
    }
}
