/*
 * Mutable description of an in-app notification: timing, type, payload, text and a scope saying
 * where it may appear.
 */
package app.game;

import java.util.List;

public class InternalNotification {

    public long startTime;
    public long duration;
    public int type;
    public ShowScope showScope;
    public Object content;
    public String desc;

    /**
     * Defaults to "add_to_queue" for any notification whose action is not set explicitly.
     */
    public String queueAction = "add_to_queue";

    @Override
    public String toString() {
        return "InternalNotificationInfo{" +
                "startTime=" + startTime +
                ", duration=" + duration +
                ", type=" + type +
                ", showScope=" + showScope +
                ", content=" + content +
                ", desc='" + desc + '\'' +
                '}';
    }

    public static class ShowScope{
        public int mode;
        public List<String> targets;
        /**
         * The constructor's argument becomes mode; targets stays null until filled in.
         */
        public ShowScope(int type) {
            this.mode = type;
        }
    }
}
