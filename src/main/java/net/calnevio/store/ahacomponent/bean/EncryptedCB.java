/*
 * Retrofit callback base that turns a ResponseWrapper reply into typed hooks. On an HTTP success
 * it decrypts the body's data string with GcmEncryptor into the subclass's type argument T and
 * calls successful. On an HTTP error it reads the error body and calls unsuccessful, and on a
 * transport failure it calls failure. end runs last on every path, with a state constant naming
 * the path taken. onResponse and onFailure are final, so subclasses customize only through the
 * hooks.
 */
package net.calnevio.store.ahacomponent.bean;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

import net.calnevio.store.ahacomponent.jsonbean.ResponseWrapper;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Must be subclassed with a concrete type argument, such as an anonymous new EncryptedCB<Foo>(key,
 * iv) {...}, because onResponse reads T from the generic superclass at runtime.
 */
public abstract class EncryptedCB<T> implements Callback<ResponseWrapper> {

    /**
     * 返回码：成功
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * 请求状态：成功
     */
    public static final int STATE_SUCCESSFUL = 1;
    /**
     * 请求状态：失败1
     */
    public static final int STATE_UNSUCCESSFUL = 2;
    /**
     * 请求状态：失败2
     */
    public static final int STATE_FAILURE = 3;

    /**
     * Both arrays are the caller's own arrays held by reference, and they are zeroed in place
     * after a decryption, so the caller sees them wiped too.
     */
    private final byte[] clearKey, clearIv;

    public EncryptedCB(byte[] clearKey, byte[] clearIv) {
        this.clearKey = clearKey;
        this.clearIv = clearIv;
    }

    @Override
    public final void onResponse(Call<ResponseWrapper> call, Response<ResponseWrapper> response) {
        boolean isSuccess = response.isSuccessful();
        int responseCode = response.code();
        T result = null;
        int resultCode;
        boolean successful = false;

        if (isSuccess) {
            ResponseWrapper body = response.body();
            // A null body gives resultCode 0, which never equals CODE_SUCCESS, so successful
            // receives false with a null result.
            resultCode = body == null ? 0 : body.code;
            // Blank or whitespace-only data skips decryption, leaving result null while resultCode
            // still comes from the body; the key and IV are not zeroed in that case.
            if (body != null && body.data != null && body.data.trim().length() > 0) {
                // getGenericSuperclass returns only the direct superclass, so T resolves only when
                // the concrete class extends EncryptedCB directly with a type argument; otherwise
                // the cast throws ClassCastException.
                Type t = getClass().getGenericSuperclass();
                Objects.requireNonNull((ParameterizedType) t);
                result = (T) GcmEncryptor.decrypt(
                        ((ParameterizedType) t).getActualTypeArguments()[0],
                        body.data, clearKey, clearIv);
                Arrays.fill(clearKey, (byte) 0);
                Arrays.fill(clearIv, (byte) 0);
            }
            // Example: HTTP 200 with body code 1000 gives success=true; HTTP 200 with code 1001
            // still calls successful, but with success=false and any decrypted result.
            successful = CODE_SUCCESS == resultCode;
            successful(successful, resultCode, result);
        } else {
            String errorMessage = null;
            ResponseBody errorBody = response.errorBody();
            String message = response.message();
            if (errorBody != null) {
                try {
                    errorMessage = errorBody.string();
                    result = (T) errorMessage;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            unsuccessful(responseCode, message, errorMessage);
        }
        // On the unsuccessful path, successful keeps its initial false, so end always receives
        // success=false there.
        end(isSuccess ? STATE_SUCCESSFUL : STATE_UNSUCCESSFUL, successful);
    }

    @Override
    public final void onFailure(Call<ResponseWrapper> call, Throwable t) {
        // Reached when no HTTP response arrives at all; end then reports STATE_FAILURE after the
        // failure hook has run.
        failure(call, t);
        end(STATE_FAILURE, false);
    }

    /**
     * 请求成功
     */
    public abstract void successful(boolean success, int responseCode, T result);

    /**
     * 请求失败
     */
    public void unsuccessful(int responseCode, String responseMsg, String errorBody) {
    }

    /**
     * 请求异步响应失败。
     */
    public void failure(Call<ResponseWrapper> call, Throwable t) {
    }

    public void end(int state, boolean success) {

    }
}
