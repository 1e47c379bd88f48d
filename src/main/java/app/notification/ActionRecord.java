/*
 * Holds one user action as an immutable value and turns it into a UserActionRecordTable item. A
 * Builder fixes the action string when it is created and takes gameId, type, startTime and
 * actionId through chained setters. build passes the builder itself to the constructor, which
 * copies every field. Builder offers no setter for playTime, endTime, actionType or group, so
 * records made through it carry null there.
 */
package app.notification;

import net.calnevio.store.datamanager.table.UserActionRecordTable;

public class ActionRecord {
    private final int gameId;
    private final int type;
    private final String action;
    private final Long playTime;
    private final Long startTime;
    private final Long endTime;
    private final String actionId;
    private final String actionType;
    private final String group;

    public ActionRecord(Builder builder) {
        this.gameId = builder.gameId;
        this.type = builder.type;
        this.action = builder.action;
        this.playTime = builder.playTime;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.actionId = builder.actionId;
        this.actionType = builder.actionType;
        this.group = builder.group;
    }

    public UserActionRecordTable toTable() {
        // The action goes through the table item's constructor, and the other values are written
        // into its fields afterwards; each call returns a new item.
        UserActionRecordTable item = new UserActionRecordTable(this.action);
        item.gameId = this.gameId;
        item.type = this.type;
        item.playTime = this.playTime;
        item.startTime = this.startTime;
        item.endTime = this.endTime;
        item.actionId = this.actionId;
        item.actionType = this.actionType;
        item.group = this.group;
        return item;
    }

    public static class Builder {
        private final String action;
        /**
         * gameId and type default to 0 when their setters are never called, whereas the Long
         * fields below stay null.
         */
        private int gameId;
        private int type;
        private Long playTime;
        private Long startTime;
        private Long endTime;
        private String actionId;
        private String actionType;
        private String group;

        public Builder(@UserActionRecordTable.ACTION String action) {
            this.action = action;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * The primitive argument is boxed into the Long field, so a start time set to 0 is kept as
         * 0 and only an unset one is null.
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setActionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        public ActionRecord build() {
            return new ActionRecord(this);
        }
    }
}
