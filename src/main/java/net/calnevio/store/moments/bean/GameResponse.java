/*
 * Server game record; GameInfo.wrapResponse copies each of its fields into a GameInfoWrap.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class GameResponse {

    public int id;
    public int type;
    public String name;
    public String iconPictureLink;
    public int cpkType;
    public String rate;
    public String category;
    public String size;
    public String gamePackage;
}
