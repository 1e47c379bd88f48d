package lib.base.core.model;

/**
 * A JSON document whose payload is under "data".
 */
public class DataResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
