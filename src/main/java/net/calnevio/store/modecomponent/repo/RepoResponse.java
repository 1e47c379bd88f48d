package net.calnevio.store.modecomponent.repo;

/**
 * Data a handler loaded locally, with the time it was fetched from the server (null when it
 * wasn't, such as built-in defaults; such data never counts as a fresh cache).
 */
public class RepoResponse<T> {
    public final T data;
    public final Long timestamp;

    public RepoResponse(T data) {
        this(data, null);
    }

    public RepoResponse(T data, Long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }
}
