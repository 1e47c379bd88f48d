/*
 * Manages one device account. It builds an AccountInfo from device identifiers, stores it as JSON
 * in encrypted preferences, and logs in to the server with an encrypted request.
 * prepareAccountInfo loads or creates the stored account and starts a login unless one is running
 * or has already succeeded; a successful response saves uid and token back into the stored
 * account. After a failed login, a main-thread network observer retries on the executor when the
 * network changes, and it is removed after a success. encodeAccountInfo packs an account into a
 * fixed binary layout.
 */
package com.transsion.gamecore.account;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.transsion.game.datastore.sp.EncryptedSpUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.api.AccountSyncService;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.LoginResponse;
import com.transsion.gamecore.bean.NetworkInterfaceInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.HexUtil;

import java.nio.ByteBuffer;
import java.util.UUID;

@SuppressLint("ApplySharedPref")
public class AccountHelper {

    /**
     * 0：未登录；1：登录中；2：登录成功
     */
    private static volatile int loginState;

    /**
     * Non-null while registered. It is set and cleared under the "UserHelper" lock, but the actual
     * observe and remove calls run later on the main handler.
     */
    private static volatile Observer<Integer> netStateObserver;

    /**
     * Counts finished login attempts, successful or not, and is passed to trackState. Only the
     * request's onComplete updates it.
     */
    private static int loginCount;

    static void disableNetStateSync() {
        unregisterObserver();
    }

    static void enableNetStateSync() {
        registerObserver();
    }

    private static void registerObserver() {
        // String literals are interned, so registerObserver and unregisterObserver lock the same
        // monitor.
        synchronized ("UserHelper") {
            Observer<Integer> temp = netStateObserver;
            if (temp == null) {
                // Assigned before posting, so a second call sees the field set and does not post
                // another observeForever.
                temp = netStateObserver = createNetStateObserver();
                Observer<Integer> created = temp;
                GameCoreInitializer.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetTypeLiveData().observeForever(created);
                    }
                });
            }
        }
    }

    private static Observer<Integer> createNetStateObserver() {
        return new Observer<Integer>() {
            @Override
            public void onChanged(Integer netType) {
                // No retry happens for -1, nor while a login is running or has succeeded, because
                // isLoginStarted is true for states 1 and 2.
                if (netType.intValue() == -1) {
                    return;
                }
                if (AccountHelper.isLoginStarted()) {
                    return;
                }
                GameCoreInitializer.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountHelper.prepareAccountInfo(
                            TrackerHelper.createProxy(TrackerAccount.class));
                    }
                });
            }
        };
    }

    private static AccountInfo buildAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();

        accountInfo.gAID = getGaid();
        accountInfo.androidId = DeviceParams.getAdId();
        NetworkInterfaceInfo networkInterfaceInfo = DeviceParams.getNetworkInterfaceInfo();
        accountInfo.wlan0 = networkInterfaceInfo.wlan0;
        accountInfo.p2p0 = networkInterfaceInfo.p2p0;
        accountInfo.uuid = generateUuid();

        accountInfo.brand = Build.BRAND;
        accountInfo.model = Build.MODEL;
        accountInfo.hardware = Build.HARDWARE;
        accountInfo.fingerprint = Build.FINGERPRINT;
        accountInfo.host = Build.HOST;
        accountInfo.product = Build.PRODUCT;

        accountInfo.sdkInt = android.os.Build.VERSION.SDK_INT;
        // Before Lollipop only the two legacy ABI fields exist, so those two form the array.
        accountInfo.supportedAbis = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
            ? Build.SUPPORTED_ABIS : new String[] {Build.CPU_ABI, Build.CPU_ABI2};
        accountInfo.user = Build.USER;

        accountInfo.time = System.currentTimeMillis();

        return accountInfo;
    }

    /**
     * Integers are written big-endian, ByteBuffer's default. Example: no uid and a 6-byte app key
     * give 16+16+8+6 + (4+0) + (4+6) = 60 bytes, exactly the allocated capacity, so array()
     * returns the full buffer.
     */
    public static Pair<AccountInfo, byte[]> encodeAccountInfo(AccountInfo accountInfo) {
        /*
         * gAID[16] uuid[16] androidId[8] wlan0[6]
         * int uidLength, uid[uidLength]
         * int appKeyLength, appKey[appKeyLength]
         */

        int uidBytesLength = 0;
        if (accountInfo.uid != null) {
            // The length uses the platform default charset, the same one used when the uid is
            // written, so the count matches the bytes put.
            uidBytesLength = accountInfo.uid.getBytes().length;
        }

        int appIdLength = GameCoreInitializer.getInstance().appKey.getBytes().length;

        int capacity = 16 + 16 + 8 + 6 + (4 + uidBytesLength) + (4 + appIdLength);
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        buffer.put(hexToFixedBytes(accountInfo.gAID, 16));
        buffer.put(hexToFixedBytes(accountInfo.uuid, 16));

        buffer.put(hexToFixedBytes(accountInfo.androidId, 8));
        buffer.put(hexToFixedBytes(accountInfo.wlan0, 6));

        buffer.putInt(uidBytesLength);
        // An absent or empty uid writes only the zero length.
        if (uidBytesLength > 0) {
            buffer.put(accountInfo.uid.getBytes());
        }

        buffer.putInt(appIdLength);
        buffer.put(GameCoreInitializer.getInstance().appKey.getBytes());

        return Pair.create(accountInfo, buffer.array());
    }

    /**
     * Loads or creates the account, possibly starting a login, then encodes it.
     * GameCoreInitializer reports these bytes as the digest.
     */
    public static Pair<AccountInfo, byte[]> createEncodedAccount(TrackerAccount trackerAccount) {
        return encodeAccountInfo(prepareAccountInfo(trackerAccount));
    }

    /**
     * When a login actually starts, appKey and subId are also set on the returned object before it
     * is encrypted.
     */
    public static AccountInfo prepareAccountInfo(TrackerAccount trackerAccount) {
        AccountInfo accountInfo = getAccountInfo(trackerAccount);
        requestLogin(accountInfo, trackerAccount);
        return accountInfo;
    }

    private static String getGaid() {
        String adId = DeviceParams.getAdIdFallback();
        // Hyphens are removed so the value is plain hex for hexToFixedBytes.
        return adId == null ? null : adId.replace("-", "");
    }

    private static String generateUuid() {
        // Gives 32 hex characters, which decode to exactly the 16 bytes of the uuid slot.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Throws if the current thread already holds the class lock. It is called before entering this
     * class's synchronized methods.
     */
    private static void assertNotLocked() {
        if (Thread.holdsLock(AccountHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
    }

    private static void requestLogin(AccountInfo accountInfo, TrackerAccount trackerAccount) {
        // The check and the set happen under the class lock, so only one caller moves the state
        // from 0 to 1 and goes on to send a request.
        synchronized (AccountHelper.class) {
            if (isLoginStarted()) {
                return;
            }
            loginState = 1;
        }
        GameCoreInitializer initializer = GameCoreInitializer.getInstance();
        accountInfo.appKey = initializer.appKey;
        String temp = initializer.subId;
        // A blank subId such as "   " is sent as null.
        if (temp == null || temp.trim().length() == 0) {
            accountInfo.subId = null;
        } else {
            accountInfo.subId = initializer.subId;
        }
        GcmEncryptResult gcmEncryptParams = DataParse.encryptData(accountInfo);
        if (gcmEncryptParams == null) {
            // 加密失败，不请求接口
            loginState = 0;
            return;
        }
        if (trackerAccount != null) {
            trackerAccount.trackLogin(accountInfo);
        }

        EncryptCB<LoginResponse> callback = new EncryptCB<LoginResponse>(gcmEncryptParams.key,
            gcmEncryptParams.iv) {

            private boolean loggedIn;
            @Override
            public void onSuccess(boolean successful, int responseCode, LoginResponse responseBody) {
                // loggedIn becomes true only here, after a successful response with a body.
                // Otherwise onComplete treats the attempt as failed.
                if (!successful || responseBody == null) {
                    return;
                }
                loggedIn = true;
                handleLoginResponse(responseBody, trackerAccount);
            }

            @Override
            public void onComplete(int responseCode, boolean stopped) {
                loginCount++;
                // 2 after a success, which blocks further attempts. 0 after a failure, which lets
                // the network observer retry.
                loginState = loggedIn ? 2 : 0;
                if (loggedIn) {
                    disableNetStateSync();
                } else {
                    // 登录失败后等待网络变化再重试
                    enableNetStateSync();
                }
                if (trackerAccount != null) {
                    // Reloaded from preferences instead of reusing the request's object, because
                    // handleLoginResponse saves into a separately loaded copy.
                    AccountInfo accountInfo = getAccountInfo(null);
                    trackerAccount.trackState(accountInfo, loggedIn, loginCount);
                }
            }
        };

        AccountSyncService accountSyncService =
            RetrofitHelper.createService(AccountSyncService.class);
        accountSyncService.login(gcmEncryptParams.request).enqueue(callback);
    }

    private static boolean isLoginStarted() {
        return loginState != 0;
    }

    /**
     * Synchronized on the class, which is why callers run assertNotLocked first. Returns the
     * stored account when the key holds a non-empty value; otherwise it builds a new account and
     * commits it synchronously.
     */
    private static synchronized AccountInfo loadOrCreateAccountInfo(
        TrackerAccount trackerAccount) {
        SharedPreferences sharedPreferences = EncryptedSpUtil.getEncryptedPrefs();
        String key = "sp.key.user.info";
        String prefValue = sharedPreferences.getString(key, null);
        Gson gson = new Gson();
        AccountInfo accountInfo;
        if (prefValue != null && prefValue.length() > 0) {
            accountInfo = gson.fromJson(prefValue, AccountInfo.class);
            boolean changed = false;
            if (accountInfo != null) {
                // Only a missing gAID is filled in again; the other fields stay as stored.
                if (accountInfo.gAID == null) {
                    // gAID为null时尝试重新获取
                    String gaid = getGaid();
                    if (gaid != null) {
                        changed = true;
                        accountInfo.gAID = gaid;
                    }
                }
            }
            if (changed) {
                String value = gson.toJson(accountInfo);
                sharedPreferences.edit().putString(key, value).commit();
            }
        } else {
            // With no stored account, the tracker is flushed before the new account is built, and
            // trackLogout is told about it afterwards.
            if (trackerAccount != null) {
                trackerAccount.flush();
            }
            accountInfo = buildAccountInfo();
            String value = gson.toJson(accountInfo);
            sharedPreferences.edit().putString(key, value).commit();
            if (trackerAccount != null) {
                trackerAccount.trackLogout(accountInfo);
            }
        }
        return accountInfo;
    }

    public static AccountInfo getAccountInfo(TrackerAccount trackerAccount) {
        assertNotLocked();
        return loadOrCreateAccountInfo(trackerAccount);
    }

    private static void unregisterObserver() {
        synchronized ("UserHelper") {
            // Cleared under the lock, so a later registerObserver creates a fresh observer. The
            // remove itself is posted to the main handler.
            final Observer<Integer> temp = netStateObserver;
            if (temp != null) {
                netStateObserver = null;
                GameCoreInitializer.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetTypeLiveData().removeObserver(temp);
                    }
                });
            }
        }
    }

    /**
     * Turns hex text into exactly bytesCount bytes. Null or undecodable text gives all zeros,
     * longer data keeps its first bytesCount bytes, and shorter data is right-aligned after
     * leading zeros. Example: "0a0b" with bytesCount 6 gives 00 00 00 00 0a 0b.
     */
    private static byte[] hexToFixedBytes(String text, int bytesCount) {
        if (text == null) {
            return new byte[bytesCount];
        }
        byte[] temp = HexUtil.fromHex(text);
        if (temp == null) {
            return new byte[bytesCount];
        }
        if (temp.length == bytesCount) {
            return temp;
        }
        byte[] result = new byte[bytesCount];
        if (temp.length > bytesCount) {
            System.arraycopy(temp, 0, result, 0, bytesCount);
        } else {
            System.arraycopy(temp, 0, result, bytesCount - temp.length, temp.length);
        }
        return result;
    }

    private static void handleLoginResponse(
        LoginResponse loginResponse, TrackerAccount trackerAccount) {
        assertNotLocked();
        saveLoginInfo(loginResponse, trackerAccount);
    }

    private static synchronized void saveLoginInfo(
        LoginResponse loginResponse, TrackerAccount trackerAccount) {
        // Loads the stored account again rather than using the request's object, so fields
        // refilled there, such as gAID, are kept; only uid and token change.
        AccountInfo accountInfo = loadOrCreateAccountInfo(trackerAccount);
        accountInfo.uid = loginResponse.uid;
        accountInfo.token = loginResponse.token;

        SharedPreferences sharedPreferences = EncryptedSpUtil.getEncryptedPrefs();
        Gson gson = new Gson();
        String value = gson.toJson(accountInfo);
        sharedPreferences.edit().putString("sp.key.user.info", value).commit();
    }

}
