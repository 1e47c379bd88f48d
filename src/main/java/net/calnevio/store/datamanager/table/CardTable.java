/*
 * Plain data holder for one card's fields, covering its link target, an image with width and
 * height, and game details such as package, name, icon and rate; it has no logic of its own.
 */
package net.calnevio.store.datamanager.table;

public class CardTable {

    public int id;
    public String category;
    public int theAction;
    public String algo_info;
    public String deeplink;
    public String linkRelation;

    public String imageUrl;
    public String rate;
    public int praise;
    public String gamePackage;
    public String iconUrl;
    public String gameName;
    public String gaussianImageUrl;
    public String recommendations;
    public int linkType;

    public int image_width;
    public int image_height;

    public CardTable() {
    }
}
