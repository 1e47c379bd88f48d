/*
 * Declares abstract operations on sign rows keyed by user id and integer day. They read by user
 * and state, by day range, or the latest row; insert one or many; update state or a
 * consecutive-days value; and delete by state or before a day.
 */
package app.lanrolix;

import java.util.List;

import net.calnevio.store.lanrolix.table.LanroLixSignTable;

public abstract class LanroLixSignDao {
    public abstract List<LanroLixSignTable> getSignsByUser(String userId, int signState);

    public abstract void insertSign(LanroLixSignTable sign);

    public abstract void insertSigns(List<LanroLixSignTable> signs);

    public abstract void updateSignState(String userId, int day, int newState, int state);

    public abstract void deleteSignsForUser(String userId, int state);

    public abstract void updateSignAndDays(String userId, int actualDay, int state, int consecutiveDays);

    public abstract void deleteSignsBefore(String userId, int day);

    public abstract List<LanroLixSignTable> getSignsInRange(String userId, int startDay, int endDay);

    public abstract LanroLixSignTable getLatestSign(String userId);
}
