package points;

import app.lanrolix.DaoProvider;

import net.calnevio.store.lanrolix.table.LanroLixSignTable;

/**
 * The points centre's daily sign-in as stored on the device.
 */
public final class SignInRepo {
    private static final SignInRepo INSTANCE = new SignInRepo();

    private SignInRepo() {
    }

    public static SignInRepo getInstance() {
        return INSTANCE;
    }

    /** The points of the user's sign-in of the day that starts at {@code dayStart}; 0 without one. */
    public long getSignPoint(String userId, long dayStart) {
        LanroLixSignTable sign = DaoProvider.getSignDao().getLatestSign(userId);
        if (sign == null || sign.points == null || sign.timestamp < dayStart) {
            return 0;
        }
        return sign.points;
    }
}
