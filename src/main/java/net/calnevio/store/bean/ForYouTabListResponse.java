/*
 * Holds a list of ForYouTab entries with a total count kept beside it, not derived from the list.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * <p>
 * ForYou形式标签页，请求接口
 */
@Keep
public class ForYouTabListResponse {

    public List<ForYouTab> list;

    public int total;

}
