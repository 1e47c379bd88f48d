/*
 * The push client id is held as a value whose equality depends only on that id.
 */
package net.calnevio.store.login.bean;

import java.util.Objects;

/**
 * The push client id sent with the profile request.
 */
public class LoginClientInfo {
    public final String clientId;

    public LoginClientInfo(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos are equal when their ids are equal, two null ids included; hashCode uses the
        // same id.
        return o instanceof LoginClientInfo && Objects.equals(clientId, ((LoginClientInfo) o).clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(clientId);
    }
}
