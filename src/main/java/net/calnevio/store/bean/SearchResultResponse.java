package net.calnevio.store.bean;

import java.util.List;


/**
 * One page of search results; type 1 marks recommendations shown when nothing matched.
 */
public class SearchResultResponse {
    public int type;
    public List<GameDetail> list;
    public String traceId;
    public String abExpId;
}
