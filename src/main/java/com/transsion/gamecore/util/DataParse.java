/*
 * Serializes an object to JSON, encrypts it with a fresh AES-GCM key and IV, and RSA-wraps that
 * key and IV with the bundled public key into a RequestFormat. When control is set, a second
 * random pair is also wrapped, and its raw bytes are returned in the result. decryptAndParse
 * reverses an AES-GCM payload into an object of the given type.
 */
package com.transsion.gamecore.util;

import android.util.Pair;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.Key;
import com.transsion.gamecore.bean.RequestFormat;

import java.lang.reflect.Type;
import java.security.PublicKey;
import java.util.Arrays;

public class DataParse {
    private static final Gson gson = new Gson();

    public static GcmEncryptResult encryptData(Object object) {
        return encryptWithPublicKey(object, true);
    }

    private static GcmEncryptResult buildEncryptResult(Object obj, PublicKey key, boolean control) {
        String content = null;
        if (obj != null) {
            content = gson.toJson(obj);
        }

        Key decryptKey = null;
        String json = null;
        if (content != null) {
            Pair<byte[], byte[]> p = EncryptedUtil.generateRandomKeyAndIv();
            json = EncryptedUtil.aesGcmEncrypt(content, p.first, p.second);

            String k = EncryptedUtil.rsaEncrypt(p.first, key);
            String v = EncryptedUtil.rsaEncrypt(p.second, key);
            decryptKey = new Key(k,v);

            // The raw bytes of the first pair are wiped once they are wrapped; only their RSA
            // forms survive, in decrypt.
            Arrays.fill(p.first, (byte) 0);
            Arrays.fill(p.second, (byte) 0);
        }
        Pair<byte[], byte[]> temp = null;
        Key enckey = null;
        // Unlike the first pair, this one is not zeroed, because its raw bytes go back to the
        // caller.
        if (control) {
            temp = EncryptedUtil.generateRandomKeyAndIv();
            String k = EncryptedUtil.rsaEncrypt(temp.first, key);
            String v = EncryptedUtil.rsaEncrypt(temp.second, key);
            enckey = new Key(k, v);
        }

        RequestFormat format = new RequestFormat();
        format.params = json;
        format.encrypt = enckey;
        format.decrypt = decryptKey;

        return new GcmEncryptResult(format,
                temp == null ? null : temp.first,
                temp == null ? null : temp.second);
    }

    public static GcmEncryptResult encryptWithPublicKey(Object object, boolean control) {
        PublicKey key = EncryptedUtil.getPublicKey();
        // Returns null instead of a result when the key asset could not be loaded or parsed.
        return key == null ? null : buildEncryptResult(object, key, control);
    }


    public static <T> T decryptAndParse(Type type,String data, byte[] key, byte[] iv) {
        // A failed decryption gives null content, and Gson returns null for null input.
        String content = EncryptedUtil.aesGcmDecrypt(data, key, iv);
        try {
            return gson.fromJson(content, type);
        }catch (Exception e){

        }
        return null;
    }


}
