/*
 * Kept server tab fields, with a copy into a new CpkTabInfo.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

@Keep
public class CpkTabResponse {
    public int id;
    public String key; //cpk taggroup
    public String name; // 名字
    public String namePreSelectColor;
    public String nameSelectedColor;
    public String selectedStartColor;
    public String selectedEndColor;
    public String startColor;
    public String endColor;
    public String imageUrl; //url

    /** The tab as the lobby keeps it. */
    public CpkTabInfo transToCpkTabInfo() {
        CpkTabInfo info = new CpkTabInfo();
        info.id = id;
        info.key = key;
        info.name = name;
        info.namePreSelectColor = namePreSelectColor;
        info.nameSelectedColor = nameSelectedColor;
        info.selectedStartColor = selectedStartColor;
        info.selectedEndColor = selectedEndColor;
        info.startColor = startColor;
        info.endColor = endColor;
        info.imageUrl = imageUrl;
        return info;
    }
}
