package api;

import retrofit2.Call;
import retrofit2.http.HEAD;
import retrofit2.http.Url;

/**
 * Whether a self-update patch can be fetched from its address (a HEAD request).
 */
public interface PatchApi {
    @HEAD
    Call<Void> checkPatch(@Url String url);
}
