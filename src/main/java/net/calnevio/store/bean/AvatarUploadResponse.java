/*
 * Holds the avatar value returned by an avatar upload, printed by toString.
 */
package net.calnevio.store.bean;

public class AvatarUploadResponse {
    public String avatar;

    @Override
    public String toString() {
        return "AvatarUploadResponse{" +
                "avatar='" + avatar + '\'' +
                '}';
    }
}
