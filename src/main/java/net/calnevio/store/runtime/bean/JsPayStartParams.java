/*
 * Describes one payment to start: a scene code and its description, a currency, an amount held as
 * a double, an item id and an order id. toString prints all six fields.
 */
package net.calnevio.store.runtime.bean;

public class JsPayStartParams {
    public int scene;
    public String currency;

    public double payAmount;
    public String itemId;
    public String orderId;
    public String sceneDesc;
    @Override
    public String toString() {
        return "JsAdInitParams{" +
                "scene='" + scene + '\'' +
                "currency='" + currency + '\'' +
                "payAmount='" + payAmount + '\'' +
                "itemId='" + itemId + '\'' +
                "orderId='" + orderId + '\'' +
                "sceneDesc='" + sceneDesc + '\'' +
                '}';
    }
}
