/*
 * Turns a response envelope into a typed bean by decrypting its data string with the key and IV
 * given at construction. The target type is read from the concrete subclass's generic declaration,
 * so a subclass must extend this class directly with a concrete type argument. The code is
 * returned as a string.
 */
package net.calnevio.store.ahacomponent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

import net.calnevio.store.ahacomponent.jsonbean.BaseResponse2;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;

public abstract class EncryptedJsonParser<T> extends RetrofitCallback<T, BaseResponse2> {
    private final byte[] key;
    private final byte[] iv;

    /**
     * The arrays are stored by reference, so the zero-filling in extractData also wipes the
     * caller's arrays.
     */
    public EncryptedJsonParser(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    protected final T extractData(BaseResponse2 body) {
        String data = body.data;
        T t = null;
        // A null, empty or whitespace-only data string skips decryption, returns null and leaves
        // the key and IV untouched.
        if (data != null && data.trim().length() > 0) {
            // If the subclass does not bind T concretely, getGenericSuperclass returns a plain
            // Class and this cast throws ClassCastException.
            final ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Objects.requireNonNull(type);
            final Type beanType = type.getActualTypeArguments()[0];//声明的泛型的类型
            //noinspection ConstantConditions
            t = GcmEncryptor.decrypt(beanType, body.data, key, iv);
            //抹去密钥
            Arrays.fill(key, (byte) 0b0);
            Arrays.fill(iv, (byte) 0b0);

        }
        return t;
    }

    /**
     * The envelope's business code ("1000" = success).
     */
    @Override
    protected String extractCode(BaseResponse2 body) {
        // String concatenation turns whatever type code has into its String form.
        return "" + body.code;
    }


}
