package net.calnevio.store.lanrolix.bean;

/**
 * A task reminder: its text, its kind (1 play-time stage, 2 one game) and the detail the text was
 * built from (the stage's minutes or the game's name).
 */
public class PCNotificationData {
    public String message;
    public int type;
    public String subType;

    public PCNotificationData(String message, int type, String subType) {
        this.message = message;
        this.type = type;
        this.subType = subType;
    }
}
