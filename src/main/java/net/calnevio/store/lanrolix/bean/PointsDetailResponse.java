package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** A page of the points history and the user's total. */
public class PointsDetailResponse {
    public Integer totalPoints;
    public List<PointsDetail> list;
    /** Local lines not yet recorded by the server, added on the client. */
    public List<PointsDetail> unRecordData;
}
