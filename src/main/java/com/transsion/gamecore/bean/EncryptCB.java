/*
 * Handles a Retrofit response whose result string is encrypted. It decrypts and parses that string
 * into the type argument of the concrete subclass, then reports through overridable hooks.
 * onSuccess runs for each HTTP-success response, and onHttpError runs for other HTTP statuses.
 * onComplete runs last for every outcome: type 1 after an HTTP success, 2 after an HTTP error and
 * 3 after a transport failure. Its ok flag is true only when the envelope code is 1000.
 */
package com.transsion.gamecore.bean;

import com.transsion.gamecore.util.DataParse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class EncryptCB<T> implements Callback<EncryptResponseFormat> {
    /**
     * The key and iv fields hold the very arrays passed to the constructor, with no copy. Zeroing
     * them after decryption therefore also zeroes the caller's arrays.
     */
    private final byte[] key;
    private final byte[] iv;

    public EncryptCB(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public final void onFailure(Call<EncryptResponseFormat> call, Throwable t) {
        // A transport failure, such as a network error, never reaches onSuccess. onError runs
        // first, then onComplete with type 3 and ok false.
        onError(call, t);
        onComplete(3, false);
    }

    @Override
    public final void onResponse(Call<EncryptResponseFormat> call, Response<EncryptResponseFormat> response) {
        boolean successful = response.isSuccessful();
        int httpCode = response.code();
        boolean success = false;
        int type = 1;
        EncryptResponseFormat encryptResponseFormat = null;
        T result = null;
        if (successful) {
            int code;
            encryptResponseFormat = response.body();
            // A missing body gives code 0, so success stays false and onSuccess gets a null
            // result.
            code = encryptResponseFormat == null ? 0 : encryptResponseFormat.code;
            if (encryptResponseFormat != null && encryptResponseFormat.result != null && encryptResponseFormat.result.trim().length() > 0) {
                // the result type is the type argument given by the concrete subclass
                Type genericSuperclass = getClass().getGenericSuperclass();
                // This cast needs the runtime class to extend EncryptCB directly with a concrete
                // type argument, for example an anonymous new EncryptCB<LoginResponse>(key, iv)
                // {}. Any other superclass form throws ClassCastException here.
                ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
                Objects.requireNonNull(parameterizedType);
                Type actualType = parameterizedType.getActualTypeArguments()[0];
                result = (T) DataParse.decryptAndParse(actualType, encryptResponseFormat.result, key, iv);
                // wipe the key material once it has been used
                Arrays.fill(key, (byte) 0);
                Arrays.fill(iv, (byte) 0);
            }
            // onSuccess is called for every HTTP-success response, even when the code is not 1000.
            // For example, code 1000 with a blank result gives ok true and null data.
            success = 1000 == code;
            onSuccess(success, code, result);
        } else {
            ResponseBody errorBody = response.errorBody();
            String message = response.message();
            String errInfo = null;
            if (errorBody != null) {
                try {
                    // The error body is read as text. An IOException leaves errInfo null, so
                    // onHttpError gets a null error.
                    errInfo = errorBody.string();
                    result = (T) errInfo;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            onHttpError(httpCode, message, errInfo);
        }
        // The type starts at 1 and becomes 2 only when the HTTP status was not a success. For
        // example, a 404 gives onComplete(2, false).
        type = !successful ? 2 : type;
        onComplete(type, success);
    }

    public abstract void onSuccess(boolean ok, int code, T data);

    /**
     * This hook and the two below do nothing by default, so subclasses override only the outcomes
     * they need.
     */
    public void onError(Call<EncryptResponseFormat> call, Throwable t) {

    }

    public void onHttpError(int httpCode, String message, String error) {
    }

    public void onComplete(int type, boolean ok) {
    }
}
