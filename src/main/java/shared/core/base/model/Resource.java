package shared.core.base.model;

/**
 * The outcome of a load or a request that a screen observes: its data on success, its message on
 * failure.
 */
public class Resource<T> {
    public final boolean success;
    public final T data;
    public final String message;

    protected Resource(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(true, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(false, null, message);
    }

    public static boolean isSuccess(Resource<?> resource) {
        return resource != null && resource.success;
    }

    public static boolean isError(Resource<?> resource) {
        return resource != null && !resource.success;
    }

    public static <T> T getData(Resource<T> resource) {
        return resource == null ? null : resource.data;
    }
}
