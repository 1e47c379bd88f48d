/*
 * Provides the AES-GCM and RSA primitives behind request encryption. generateRandomKeyAndIv makes
 * a 128-bit key and a 96-bit IV; aesGcmEncrypt and aesGcmDecrypt convert between text and Base64
 * ciphertext with a 128-bit tag; and rsaEncrypt wraps raw bytes with a public key. getPublicKey
 * loads the RSA key from an app asset and caches it in a volatile field. Crypto failures are
 * logged and reported as null results.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.transsion.gamecore.GameCoreInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class EncryptedUtil {

    static String aesGcmDecrypt(String base64, byte[] key, byte[] iv) {
        // Decoding happens before the IV check, so malformed Base64 fails first, with
        // IllegalArgumentException.
        byte[] data = Base64.decode(base64,Base64.NO_WRAP);

        // Accepted IV lengths are 12 to 15 bytes; this check sits outside the try, so its
        // exception reaches the caller.
        if (iv.length<12||iv.length>=16) {
            throw new IllegalArgumentException("invalid iv length");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key,"AES"), parameterSpec);

            // The last 16 bytes of data are the tag; a mismatch throws AEADBadTagException, which
            // is a BadPaddingException, so the method returns null.
            byte[] content = cipher.doFinal(data);

            // Uses the platform default charset, matching getBytes in aesGcmEncrypt.
            return new String(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * return base64 encode
     *
     * */
    static String aesGcmEncrypt(String content, byte[] key, byte[] iv) {
        byte[] data = content.getBytes();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key,"AES"), parameterSpec);

            // Output is the plaintext plus a 16-byte tag: 100 bytes in gives 116 bytes out, which
            // is 156 Base64 characters.
            byte[] encrypt = cipher.doFinal(data);

            // Only the plaintext byte copy is wiped; the caller's String itself cannot be cleared.
            Arrays.fill(data, (byte) 0);

            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }


    static Pair<byte[], byte[]> generateRandomKeyAndIv() {
        SecureRandom secureRandom = new SecureRandom();
        // A 16-byte key selects AES-128, and the 12-byte IV passes the length check in
        // aesGcmDecrypt.
        byte[] key = new byte[16];
        secureRandom.nextBytes(key);
        byte[] iv = new byte[12];
        secureRandom.nextBytes(iv);
        return Pair.create(key, iv);
    }


    static PublicKey getPublicKey() {
        // The volatile field lets this unlocked check see a fully built key; a failed load leaves
        // the field null, so the next call tries again.
        if (publicKey == null) {
            synchronized (EncryptedUtil.class) {
                // The asset holds a base64-wrapped PEM document
                String pem = readPublicKeyPem();
                byte[] bytes = Base64.decode(pem,Base64.NO_WRAP);
                String temp = new String(bytes);
                // Once the markers are stripped, the remaining body is decoded again into the
                // X.509 key bytes.
                String pub = temp.replace("-----BEGIN PUBLIC KEY-----","")
                        .replace("-----END PUBLIC KEY-----","");
                byte[] content = Base64.decode(pub,Base64.NO_WRAP);

                try {
                    KeyFactory factory = KeyFactory.getInstance("RSA");
                    publicKey = factory.generatePublic(new X509EncodedKeySpec(content));
                } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                    e.printStackTrace();
                }
            }
        }
        return publicKey;
    }

    private static String readPublicKeyPem() {
        Context context = GameCoreInitializer.getApplication();
        InputStream stream  = null;
        try {
            stream = context.getAssets().open("public_key");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            // A missing asset returns null instead of throwing.
            return null;
        }

        InputStreamReader streamReader = new InputStreamReader(stream);
        StringBuilder builder = new StringBuilder();
        // Chunks of up to 1024 chars are appended using the count that read returns, so a short
        // final read adds no stale chars.
        char[] chars = new char[1024];
        int result = 0;

        try {
            while ((result = streamReader.read(chars,0,1024))!=-1) {
                builder.append(chars,0,result);
            }
            // On a read error, the finally block still closes both streams, and the text read so
            // far is returned below.
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return builder.toString();
    }


    static String rsaEncrypt(byte[] key,PublicKey publicKey) {
        try {
            // PKCS#1 v1.5 output matches the key's modulus size: a 2048-bit key turns a 16-byte
            // AES key into 256 bytes, which is 344 Base64 chars.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypt = cipher.doFinal(key);
            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }




    private static volatile PublicKey publicKey;


}
