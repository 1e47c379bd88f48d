/*
 * Tracks the device's current network type as a process-wide singleton and exposes it two ways: as
 * a short name such as "Wifi" or "4G", and as a LiveData of transport codes. On API 23 and up a
 * NetworkCallback feeds each change through buildNetInfo into updateNetInfo; below that a
 * CONNECTIVITY_ACTION broadcast rereads the active network the same way. updateNetInfo drops
 * repeats and keeps Wi-Fi over other transports. setNetInfo then swaps the AtomicReference and
 * posts to the LiveData only when the transport code changes. Nothing is registered until the
 * singleton is first touched, through init or any static getter.
 */
package com.transsion.gamecore.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.transsion.gamecore.GameCoreInitializer;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class NetStateSync {

    /**
     * Transport code for no usable network; toGeneralName maps it to "Lost", and it is the first
     * value the LiveData receives.
     */
    private static final int LOST = -1;

    /**
     * Carries transport codes only (LOST, the NetState codes, or 7 for other transports), so a
     * subtype change such as 3G to 4G is never posted here.
     */
    private final MutableLiveData<Integer> netTypeLiveData = new MutableLiveData<>();

    /**
     * Current state, swapped atomically because it is read from whichever thread calls getNetName;
     * it starts as Lost so getNetName never sees null.
     */
    private final AtomicReference<NetInfo> netInfo = new AtomicReference<>(new NetInfo(LOST, 0, "Lost"));
    /**
     * DNS addresses of the network that last reported link properties; guarded by synchronizing on
     * the list itself.
     */
    private final List<String> dnsServers = new ArrayList<>();

    /**
     * Builds the display name: non-cellular transports map directly, cellular ones by numeric
     * subtype, then by subtype name, else "Unknown". E.g. cellular with subType 13 gives "4G"; an
     * unlisted subType with name "cdma2000" gives "3G" because the name check ignores case;
     * subType 0 with a null name gives "Unknown".
     */
    private static String toGeneralName(int transport, int subType, String subTypeName) {
        if (transport == LOST) {
            return "Lost";
        }
        if (transport == NetState.TRANSPORT_WIFI) {
            return "Wifi";
        }
        if (transport != NetState.TRANSPORT_CELLULAR) {
            return "Others";
        }
        String res = null;
        switch (subType) {
            case 1: // TelephonyManager.NETWORK_TYPE_GPRS:
            case 2: // TelephonyManager.NETWORK_TYPE_EDGE:
            case 4: // TelephonyManager.NETWORK_TYPE_CDMA:
            case 7: // TelephonyManager.NETWORK_TYPE_1xRTT:
            case 11: //TelephonyManager.NETWORK_TYPE_IDEN:
            case 16: // TelephonyManager.NETWORK_TYPE_GSM:
                res = "2G";
                break;
            case 3: //TelephonyManager.NETWORK_TYPE_UMTS:
            case 5: //TelephonyManager.NETWORK_TYPE_EVDO_0:
            case 6: //TelephonyManager.NETWORK_TYPE_EVDO_A:
            case 8: //TelephonyManager.NETWORK_TYPE_HSDPA:
            case 9: //TelephonyManager.NETWORK_TYPE_HSUPA:
            case 10: //TelephonyManager.NETWORK_TYPE_HSPA:
            case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B:
            case 14: // TelephonyManager.NETWORK_TYPE_EHRPD:
            case 15: // TelephonyManager.NETWORK_TYPE_HSPAP:
            case 17: //TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                res = "3G";
                break;
            case 13: //TelephonyManager.NETWORK_TYPE_LTE:
                res = "4G";
                break;
        }
        // The subtype name is consulted only when the numeric subtype matched no case, so a listed
        // subtype always wins.
        if (res == null && ("WCDMA".equalsIgnoreCase(subTypeName) || "CDMA2000".equalsIgnoreCase(subTypeName))) {
            res = "3G";
        }
        return res != null ? res : "Unknown";
    }

    /**
     * Resolves through the holder class, so the first call constructs the instance and registers
     * for network updates.
     */
    private static NetStateSync getInstance() {
        return NetStateSync.Singleton.instance;
    }


    /**
     * Lock-free read of the current name; until any update arrives it is "Lost".
     */
    public static String getNetName() {
        NetStateSync sync = getInstance();
        return sync.netInfo.get().generalName;
    }

    public static LiveData<Integer> getNetTypeLiveData() {
        return getInstance().netTypeLiveData;
    }

    /**
     * Only forces the singleton to exist, so listening starts now rather than on the first getter
     * call.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Rereads state through buildNetInfo with no specific network. That resolves to the active
     * network below API 23 and to Lost at API 23 and up.
     */
    private void refreshNetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        updateNetInfo(buildNetInfo(cm, null, null));
    }

    /**
     * Gatekeeper for most updates: identical NetInfo values are dropped via equals, and the Wi-Fi
     * rule below can veto a change.
     */
    private void updateNetInfo(NetInfo info) {
        NetInfo old = netInfo.get();
        if (Objects.equals(old, info)) {
            return;
        }
        // While Wi-Fi is current, a cellular or other-transport update is ignored; only Lost or
        // another Wi-Fi state replaces it. E.g. with Wi-Fi current, onCapabilitiesChanged for a
        // cellular network builds transport 0 and returns here, leaving "Wifi" in place.
        if (old != null && old.transport == NetState.TRANSPORT_WIFI && info.transport != LOST && info.transport != NetState.TRANSPORT_WIFI) {
            return;
        }
        setNetInfo(info);
    }

    private void setNetInfo(NetInfo info) {
        // getAndSet returns the replaced value, so the comparison below uses exactly the state
        // being overwritten.
        NetInfo old = netInfo.getAndSet(info);
        // Posts only when the transport code differs: Wifi to 4G posts 0, while 3G to 4G updates
        // the name without posting. postValue delivers on the main thread, and several posts
        // before delivery collapse to the last one.
        if (old == null || old.transport != info.transport) {
            netTypeLiveData.postValue(info.transport);
        }
    }

    private void registerNetCallback() {
        Context ctx = GameCoreInitializer.getApplication();
        // API 23 and up: one callback for networks with cellular or Wi-Fi transport. There is no
        // initial read here, so state stays Lost until the callback reports a network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetState.TRANSPORT_CELLULAR)
                    .addTransportType(NetState.TRANSPORT_WIFI)
                    .build();
            cm.registerNetworkCallback(request, new NetWorkCallback());
            return;
        }
        // Older releases: read once now, then reread on every connectivity broadcast.
        refreshNetInfo(ctx);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkReceiver receiver = new NetworkReceiver();
        ctx.registerReceiver(receiver, filter);
    }

    /**
     * Holder idiom: the JVM runs this class's initializer once, on first access, so the instance
     * is created lazily and exactly once without explicit locking.
     */
    private static class Singleton {
        private static final NetStateSync instance = new NetStateSync();
    }

    /**
     * 只支持 VERSION.SDK_INT >= 23
     */
    private class NetWorkCallback extends ConnectivityManager.NetworkCallback {

        /**
         * Networks reported available and not yet lost, in arrival order; the first entry becomes
         * the fallback when another network is removed.
         */
        private final ArrayList<Network> networks = new ArrayList<>();
        private final ConnectivityManager connectivityManager;

        NetWorkCallback() {
            super();
            Context ctx = GameCoreInitializer.getApplication();
            connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        /**
         * Unknown networks return early, so onLosing followed by onLost for the same network acts
         * once. E.g. with [wifi, cell], losing Wi-Fi leaves [cell], and setNetInfo switches to
         * cellular and posts 0. Losing the last network builds Lost through updateNetInfo.
         */
        private void removeNetwork(String message, Network network, Integer param) {
            if(!networks.remove(network)) {
                return;
            }
            if(networks.isEmpty()) {
                updateNetInfo(buildNetInfo(connectivityManager, null, null));
            } else {
                // The remaining network replaces the lost one, past the rule that keeps Wi-Fi.
                setNetInfo(buildNetInfo(connectivityManager, networks.get(0), null));
            }
        }

        /**
         * Only the first network sets state here; later ones are just recorded and change state
         * through onCapabilitiesChanged, or when an earlier one is removed.
         */
        @Override
        public void onAvailable(@NonNull Network network) {
            if(networks.contains(network)) {
                return;
            }
            int size = networks.size();
            networks.add(network);
            if(size <= 0) {
                updateNetInfo(buildNetInfo(connectivityManager, network, null));
            }
        }

        /**
         * Rebuilds from the supplied capabilities whether or not the network is in the tracked
         * list; updateNetInfo's Wi-Fi rule decides whether the result takes effect.
         */
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            updateNetInfo(buildNetInfo(connectivityManager, network, networkCapabilities));
        }

        /**
         * Replaces the DNS list wholesale with this network's servers, so whichever network
         * reported last wins.
         */
        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            List<InetAddress> addresses = linkProperties.getDnsServers();
            synchronized (dnsServers) {
                dnsServers.clear();
                for (InetAddress address : addresses) {
                    String hostAddress = address.getHostAddress();
                    String hostName = address.getHostName();
                    dnsServers.add(hostAddress);
                }
            }
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            removeNetwork("onLosing", network, maxMsToLive);
        }

        @Override
        public void onLost(@NonNull Network network) {
            removeNetwork("onLost", network, null);
        }

        /**
         * No network could be provided; rebuilding with a null network yields Lost.
         */
        @Override
        public void onUnavailable() {
            updateNetInfo(buildNetInfo(connectivityManager, null, null));
        }
    }

    private static class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getInstance().refreshNetInfo(context);
        }
    }

    /**
     * Posts LOST first so observers have a value before any callback, then starts listening.
     */
    private NetStateSync() {
        netTypeLiveData.postValue(-1);
        registerNetCallback();
    }

    /**
     * Maps a network to a NetInfo on API 23 and up and defers to the legacy path below that. A
     * null network, or one whose capabilities cannot be read, stays Lost.
     */
    private static NetInfo buildNetInfo(ConnectivityManager cm, Network network, NetworkCapabilities capabilities) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int transport = LOST;
            int subType = 0;
            String subTypeName = null;
            if (network != null) {
                if (capabilities == null) {
                    // Callers without capabilities at hand pass null, so they are looked up here;
                    // the lookup can return null for a network that is already gone.
                    capabilities = cm.getNetworkCapabilities(network);
                }
                if(capabilities != null) {
                    // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular counts
                    // as Wi-Fi.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        transport = NetState.TRANSPORT_WIFI;
                    } else {
                        if (capabilities.hasTransport(NetState.TRANSPORT_CELLULAR)) {
                            transport = NetState.TRANSPORT_CELLULAR;
                            // Subtype number and name come from the older NetworkInfo API, in the
                            // form toGeneralName switches on.
                            NetworkInfo info = cm.getNetworkInfo(network);
                            if (info != null) {
                                subType = info.getSubtype();
                                subTypeName = info.getSubtypeName();
                            }
                        } else {
                            // Any other transport gets 7, which toGeneralName names "Others".
                            transport = 7;
                        }
                    }
                }
            }
            return new NetInfo(transport, subType, toGeneralName(transport, subType, subTypeName));
        }
        return buildLegacyNetInfo(cm);

    }

    /**
     * Below API 23 this uses the active network as a whole; a missing or unavailable one gives -1,
     * the same code as LOST, named "Lost".
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private static NetInfo buildLegacyNetInfo(ConnectivityManager manager) {
        int subType = 0;
        int transport = -1;
        String subTypeName = null;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int type = info.getType();
            subType = info.getSubtype();
            subTypeName = info.getSubtypeName();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                transport = NetState.TRANSPORT_CELLULAR;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                transport = NetState.TRANSPORT_WIFI;
            } else {
                transport = 7;
            }
        }
        return new NetInfo(transport, subType, toGeneralName(transport, subType, subTypeName));
    }

    /**
     * Immutable snapshot of one network state; equals and hashCode cover all three fields, so
     * updateNetInfo can skip values that were rebuilt but are unchanged.
     */
    private static class NetInfo {
        private final int transport;
        private final int subType;
        private final String generalName;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NetInfo netInfo = (NetInfo) o;

            if (transport != netInfo.transport) return false;
            if (subType != netInfo.subType) return false;
            return Objects.equals(generalName, netInfo.generalName);
        }

        @Override
        public int hashCode() {
            int result = transport;
            result = 31 * result + subType;
            result = 31 * result + (generalName != null ? generalName.hashCode() : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "NetInfo{" +
                    "transport=" + transport +
                    ", subType=" + subType +
                    ", generalName='" + generalName + '\'' +
                    '}';
        }

        private NetInfo(int transport, int subType, String generalName) {
            this.transport = transport;
            this.subType = subType;
            this.generalName = generalName;
        }
    }

}
