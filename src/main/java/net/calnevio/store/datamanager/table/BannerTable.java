/*
 * Plain holder for one banner's id, image and link fields, with no logic of its own.
 */
package net.calnevio.store.datamanager.table;

public class BannerTable {

    public int id;
    public String deeplink;
    public String linkRelation;
    public String imageUrl;


    public String infoLink; //外链
    /**
     * 跳转类型,1:外链,2:app内显示webView
     */
    public int linkType;

    public BannerTable() {
    }
}
