package net.calnevio.store.ahacomponent;

/**
 * Work that needs read access to the user's images: PermissionHelper runs grantedRun once access
 * is granted, deniedRun when it is refused.
 */
public abstract class ReadImagePermissionRunnable {

    public abstract void grantedRun();

    /**
     * checkSelfPermission is the permission check after the refusal (false while access is denied).
     */
    public abstract void deniedRun(boolean checkSelfPermission);
}
