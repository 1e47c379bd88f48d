/*
 * Holds the cardids and uid strings set through its constructor.
 */
package net.calnevio.store.bean;

public class CardPraiseBody {
    public String cardids;
    public String uid;

    public CardPraiseBody(String cardids, String uid) {
        this.cardids = cardids;
        this.uid = uid;
    }
}
