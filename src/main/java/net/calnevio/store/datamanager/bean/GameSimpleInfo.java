/*
 * Plain holder of a game's summary display fields; @Keep stops code shrinking from removing or
 * renaming it.
 */
package net.calnevio.store.datamanager.bean;

import androidx.annotation.Keep;

@Keep
public class GameSimpleInfo {
    public String name;
    public String category;
    public String iconUri;
    public String size;
    public String rate;
    public int type;
    public int id;
    public Integer cpkAttr;
}
