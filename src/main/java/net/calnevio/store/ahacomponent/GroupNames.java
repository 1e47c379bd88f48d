package net.calnevio.store.ahacomponent;

/**
 * The name under which an app's list group is reported. Groups come from the server by id only and
 * the app holds no table of their titles, so a group is named by its id; 0 is no group.
 */
public final class GroupNames {
    private GroupNames() {
    }

    public static String getName(int groupId) {
        return groupId == 0 ? null : String.valueOf(groupId);
    }
}
