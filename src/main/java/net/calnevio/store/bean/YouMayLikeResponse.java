/*
 * Holds a list of games with algorithm info, plus a URL and an int type for the redirect to more
 * items.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class YouMayLikeResponse {
    public String algo_info;

    public List<Game> list;
    public String moreRedirectUrl;
    public int moreRedirectType;
}
