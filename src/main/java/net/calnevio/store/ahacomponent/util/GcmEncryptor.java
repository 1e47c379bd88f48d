package net.calnevio.store.ahacomponent.util;

import com.transsion.gamecore.bean.Key;
import com.transsion.gamecore.util.DataParse;

import java.lang.reflect.Type;

import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.jsonbean.AppKey;
import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

/**
 * The encrypted request form of the backend (AES-GCM body, keys wrapped with the app's public key),
 * done by the game core's DataParse.
 */
public final class GcmEncryptor {

    private GcmEncryptor() {
    }

    private static AppKey appKey(Key key) {
        return key == null ? null : new AppKey(key.key, key.iv);
    }

    /**
     * Null when the app's public key can't be read.
     */
    public static GcmEncryptResult encrypt(Object body) {
        com.transsion.gamecore.bean.GcmEncryptResult result = DataParse.encryptData(body);
        if (result == null) {
            return null;
        }
        RequestFormat format = new RequestFormat();
        format.params = result.request.params;
        format.encrypt = appKey(result.request.encrypt);
        format.decrypt = appKey(result.request.decrypt);
        format.retryCount = result.request.retryCount;
        return new GcmEncryptResult(format, result.key, result.iv);
    }

    public static <T> T decrypt(Type type, String data, byte[] key, byte[] iv) {
        return DataParse.decryptAndParse(type, data, key, iv);
    }
}
