package app.webgame.event;

import status.SessionStatus;

/**
 * The web game's page has finished loading; no progress report replaces it.
 */
public class LoadedEvent extends SessionStatus {

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }
}
