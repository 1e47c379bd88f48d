/*
 * A time window held as nullable Long values, plus an untyped list named bullet.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class UserScorePostResponse {
    /**
     * 开始时间戳
     */
    public Long startTime;
    public Long endTime;
    public List<?> bullet;

}
