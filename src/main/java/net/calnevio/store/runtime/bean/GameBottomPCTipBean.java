package net.calnevio.store.runtime.bean;

/**
 * Points tip under an H5 game: the best prize on offer and the play time it takes, in ms.
 */
public class GameBottomPCTipBean {
    public final String maxValuePrizeCurrency;
    public final long playTime;

    public GameBottomPCTipBean(String maxValuePrizeCurrency, long playTime) {
        this.maxValuePrizeCurrency = maxValuePrizeCurrency;
        this.playTime = playTime;
    }
}
