/*
 * Models a card and copies it field by field to and from CardTable. Both converters reuse the
 * target they are given, or create one when it is null. They return the given target unchanged
 * when the source is null.
 */
package net.calnevio.store.bean;

import net.calnevio.store.datamanager.table.CardTable;

public class Card {
    public String imageUrl;
    public String deeplink;
    public String gameName;
    public int linkType;
    public String iconUrl;
    public String linkRelation;
    public int praise;
    public int id;
    /**
     * Neither converter copies isPraise, so a Card built from a table starts with false and a
     * table never receives it.
     */
    public boolean isPraise;
    public int theAction;
    public String recommendations;
    public String algo_info;
    public int image_height;
    public int image_width;
    public String category;
    public String rate;
    public String gaussianImageUrl;

    public String gamePackage;
    /**
     * Takes the Card target first and the table second, the reverse of cardToCardTable's argument
     * order; the types differ, so swapped arguments fail to compile rather than copy the wrong
     * way.
     */
    public static Card cardTableToCard(Card card, CardTable cardTable) {
        if (cardTable == null) {
            return card;
        }
        if (card == null) {
            card = new Card();
        }
        card.imageUrl = cardTable.imageUrl;
        card.deeplink = cardTable.deeplink;
        card.gameName = cardTable.gameName;
        card.linkType = cardTable.linkType;
        card.iconUrl = cardTable.iconUrl;
        card.linkRelation = cardTable.linkRelation;
        card.praise = cardTable.praise;
        card.id = cardTable.id;
        card.theAction = cardTable.theAction;
        card.recommendations = cardTable.recommendations;
        card.algo_info = cardTable.algo_info;
        card.image_height = cardTable.image_height;
        card.image_width = cardTable.image_width;
        card.category= cardTable.category;
        card.rate= cardTable.rate;
        card.gaussianImageUrl = cardTable.gaussianImageUrl;
        card.gamePackage = cardTable.gamePackage;
        return card;
    }

    /**
     * Writes the same seventeen fields that cardTableToCard reads, so a round trip through a table
     * keeps every field except isPraise.
     */
    public static CardTable cardToCardTable(Card card, CardTable dateCardTable) {
        if (card == null) {
            return dateCardTable;
        }
        if (dateCardTable == null) {
            dateCardTable = new CardTable();
        }
        dateCardTable.imageUrl = card.imageUrl;
        dateCardTable.deeplink = card.deeplink;
        dateCardTable.gameName = card.gameName;
        dateCardTable.linkType = card.linkType;
        dateCardTable.iconUrl = card.iconUrl;
        dateCardTable.linkRelation = card.linkRelation;
        dateCardTable.praise = card.praise;
        dateCardTable.id = card.id;
        dateCardTable.theAction = card.theAction;
        dateCardTable.recommendations = card.recommendations;
        dateCardTable.algo_info = card.algo_info;
        dateCardTable.image_height = card.image_height;
        dateCardTable.image_width = card.image_width;
        dateCardTable.category= card.category;
        dateCardTable.rate= card.rate;
        dateCardTable.gaussianImageUrl = card.gaussianImageUrl;
        dateCardTable.gamePackage = card.gamePackage;
        return dateCardTable;
    }
}
