package net.calnevio.store.lanrolix.bean;

import java.util.List;

/**
 * A task of the points centre. {@code type} 1 is a total-play-time task with stages
 * ({@code subTask}), 2 a play-one-game task ({@code gameTask}). {@code status}: 2 done and
 * claimable, 3 claimed, 5 claimed locally and not yet synced.
 */
public class PCTaskList {
    public String id;
    public int type;
    public int status;
    public int points;
    public String title;
    public String iconUrl;
    public boolean mock;
    public SingleGameTask gameTask;
    public TotalDurationTaskChild subTask;

    /** Play one game for {@code taskTime} minutes. */
    public static class SingleGameTask {
        public int gameId;
        public String jumpUrl;
        public long taskTime;
    }

    /** The stages of a total-play-time task. */
    public static class TotalDurationTaskChild {
        public String id;
        public String title;
        public int points;
        public int status;
        public List<SubDuration> list;
    }

    /** One stage: play {@code stageTime} minutes in all for {@code points}. */
    public static class SubDuration {
        public String id;
        public String title;
        public int points;
        public int status;
        public long stageTime;
        /** Position in the stage row, 1-based, set when the row is built. */
        public Integer index;
    }
}
