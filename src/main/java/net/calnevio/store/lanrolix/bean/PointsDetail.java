package net.calnevio.store.lanrolix.bean;

/** One line of the points history; status 1 marks a line not yet recorded by the server. */
public class PointsDetail {
    public String title;
    public int missionPoints;
    public int status;
    public String operationTime;
}
