package net.calnevio.store.datamanager.bean;

/**
 * One report about opening the encrypted database: what was done (action), how it ended, why,
 * and the state of the passphrase checks as elementId.
 */
public class DbStatistic {

    public String action;
    public String actionResult;
    public String reason;
    public String elementId;

    public DbStatistic() {
    }

    /**
     * Writes the check results as 1 and 0, e.g. {true, false, true} gives "101".
     */
    public void formatElementId(boolean[] states) {
        StringBuilder builder = new StringBuilder(states.length);
        for (boolean state : states) {
            builder.append(state ? '1' : '0');
        }
        elementId = builder.toString();
    }
}
