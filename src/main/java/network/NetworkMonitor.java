/*
 * Process-wide singleton that tracks whether the current network is Wi-Fi, cellular, some other
 * transport or lost, and publishes the transport code through a LiveDataPlus. init4 builds the
 * instance from a Context; the static getters and observe methods use it afterwards and throw
 * NullPointerException if called earlier. The constructor snapshots the active network, then
 * registers a NetCallback for Wi-Fi or cellular networks. Callback events feed updateNetwork,
 * which rebuilds the immutable NetInfo under a write lock only when the Network object changes and
 * then posts the new transport. Wi-Fi wins over cellular while both are known.
 */
package network;

import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;
import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NetworkMonitor {

    /**
     * Volatile so the unlocked first read in getOrCreate sees a fully built monitor.
     */
    private static volatile NetworkMonitor instance;
    /**
     * Replaced wholesale on each link-property change; it is guarded by its own monitor, not by
     * the read-write lock.
     */
    private final List<String> dnsServers = new ArrayList<>();
    /**
     * The write lock covers replacing netInfo in updateNetwork; readers take the read lock only to
     * read one field of the current snapshot.
     */
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    /**
     * Immutable snapshot that is replaced rather than mutated, so a reader holding the old
     * reference still sees consistent fields.
     */
    private volatile NetInfo netInfo;
    private final ConnectivityManager connectivityManager;
    /**
     * Holds the current transport code, seeded with the initial transport so observers get a value
     * before any callback fires.
     */
    private final LiveDataPlus<Integer> netType;

    private NetworkMonitor(Context context) {
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        writeLock = reentrantReadWriteLock.writeLock();
        readLock = reentrantReadWriteLock.readLock();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The callback is seeded with the initial network in the matching slot, so its Wi-Fi
        // preference and loss fallback work before its first event.
        final ConnectivityManager.NetworkCallback callback;
        // 6.0 之前只注册不带初始网络的 Callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = null;
            // A failed capability lookup is swallowed and leaves capabilities null, which
            // buildNetInfo then treats as a lost network.
            try {
                capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
            } catch (Exception ignored) {
            }
            netInfo = buildNetInfo(connectivityManager, network, capabilities);
            if (netInfo.transport == TransportType.WIFI) {
                callback = new NetCallback(network, capabilities, null, null);
            } else if (netInfo.transport == TransportType.CELLULAR) {
                callback = new NetCallback(null, null, network, capabilities);
            } else {
                callback = new NetCallback(null, null, null, null);
            }
        } else {
            // Without an initial network, transport starts at -1 ("Lost") until a callback reports
            // a network.
            netInfo = buildNetInfo(connectivityManager, null, null);
            callback = new NetCallback(null, null, null, null);
        }
        netType = new LiveDataPlus<>(netInfo.transport);
        // Registration comes last because callbacks may call updateNetwork, which posts to netType
        // and reads netInfo, so both must already exist.
        register(context, callback);
    }

    /**
     * Maps a transport code and cellular subtype to a (general name, specific name) pair. For
     * example: -1 gives ("Lost", null), Wi-Fi gives ("Wifi", "Wifi"), cellular LTE gives ("4G",
     * "4G"), an unmatched cellular subtype gives ("Unknown", null), and any other transport gives
     * ("Others", null).
     */
    private static Pair<String, String> buildNames(int transport, int subType, String subTypeName) {
        String generalName;
        String specificName = null;
        if (transport == -1) {
            return Pair.create("Lost", specificName);
        } else if (transport == TransportType.WIFI) {
            return Pair.create("Wifi", "Wifi");
        } else if (transport == TransportType.CELLULAR) {
            switch (subType) {
                case NETWORK_TYPE_GPRS: // 1
                case NETWORK_TYPE_EDGE: // 2
                case NETWORK_TYPE_CDMA: // 4
                case NETWORK_TYPE_1xRTT: // 7
                case NETWORK_TYPE_IDEN: // 11
                case NETWORK_TYPE_GSM: // 16
                    generalName = "2G";
                    break;

                case NETWORK_TYPE_UMTS: // 3
                case NETWORK_TYPE_EVDO_0: // 5
                case NETWORK_TYPE_EVDO_A: // 6
                case NETWORK_TYPE_HSDPA: // 8
                case NETWORK_TYPE_HSUPA: // 9
                case NETWORK_TYPE_HSPA: // 10
                case NETWORK_TYPE_EVDO_B: // 12
                case NETWORK_TYPE_EHRPD: // 14
                case NETWORK_TYPE_HSPAP: // 15
                case NETWORK_TYPE_TD_SCDMA: // 17
                    generalName = "3G";
                    break;

                case NETWORK_TYPE_LTE: // 13
                    generalName = "4G";
                    break;

                case NETWORK_TYPE_NR: // 20
                    generalName = "5G";
                    break;

                default:
                    generalName = null;
                    break;
            }
            // When the subtype code matches no case, the subtype name is used as a fallback; for
            // example, subtype 0 named "wcdma" still gives "3G", since the comparison ignores
            // case.
            if (generalName == null && ("WCDMA".equalsIgnoreCase(subTypeName)
                    || "CDMA2000".equalsIgnoreCase(subTypeName))) {
                generalName = "3G";
            }
            // The specific name keeps null for an unrecognized cellular type, while the general
            // name falls back to "Unknown".
            specificName = generalName;
            if (generalName == null) {
                generalName = "Unknown";
            }
            return Pair.create(generalName, specificName);
        } else {
            return Pair.create("Others", specificName);
        }
    }

    /**
     * Passes no context, so before init4 has run this throws NullPointerException instead of
     * creating the monitor.
     */
    private static NetworkMonitor defaultInstance() {
        return getOrCreate(null);
    }

    /**
     * Double-checked creation: the context is used only by the call that creates the instance, and
     * later calls ignore it.
     */
    private static NetworkMonitor getOrCreate(Context context) {
        NetworkMonitor monitor = instance;
        if (monitor == null) {
            synchronized (NetworkMonitor.class) {
                monitor = instance;
                if (monitor == null) {
                    if (context == null) {
                        throw new NullPointerException("invoke init() first");
                    }
                    monitor = new NetworkMonitor(context);
                    instance = monitor;
                }
            }
        }
        return monitor;
    }

    /**
     * The read lock is held only for a single field read of the current snapshot.
     */
    private String readGeneralName() {
        readLock.lock();
        String generalName = netInfo.generalName;
        readLock.unlock();
        return generalName;
    }

    /**
     * Returns values such as "Wifi", "4G", "Unknown", "Others" or "Lost".
     */
    public static String getGeneralName() {
        return defaultInstance().readGeneralName();
    }

    /**
     * Returns TransportType.WIFI or TransportType.CELLULAR, -1 when no network or capabilities are
     * available, or 7 for any other transport.
     */
    public static int getNetType() {
        return defaultInstance().readNetType();
    }

    private int readNetType() {
        readLock.lock();
        int transport = netInfo.transport;
        readLock.unlock();
        return transport;
    }

    /**
     * Null when the network is lost, uses some other transport, or is cellular of an unrecognized
     * type.
     */
    public static String getWifiOrCellularName() {
        return defaultInstance().readWifiOrCellularName();
    }

    private String readWifiOrCellularName() {
        readLock.lock();
        String name = netInfo.wifiOrCellularName;
        readLock.unlock();
        return name;
    }

    /**
     * Must run before any other static method; repeat calls return the existing instance and do
     * not register another callback.
     */
    public static void init4(Context context) {
        getOrCreate(context);
    }

    /**
     * Observers receive the transport code each time updateNetwork posts a change of network.
     */
    public static void observe(LifecycleOwner owner, Observer<Integer> observer) {
        defaultInstance().netType.observe(owner, observer);
    }

    /**
     * Registers without a lifecycle owner through LiveDataPlus's single-argument observe, so the
     * observer stays until removeObserver is called.
     */
    public static void observeForever(Observer<Integer> observer) {
        defaultInstance().netType.observe(observer);
    }

    public static void removeObserver(Observer<Integer> observer) {
        defaultInstance().netType.removeObserver(observer);
    }

    /**
     * Rebuilds the snapshot only when the Network object differs. Capability changes on the same
     * network, such as a new bandwidth or cellular subtype, leave the old snapshot in place. For
     * example, repeated events for Wi-Fi network A post nothing, while switching to network B
     * rebuilds and posts B's transport.
     */
    private void updateNetwork(Network network, NetworkCapabilities capabilities) {
        int transport;
        boolean equal;
        writeLock.lock();
        equal = Objects.equals(netInfo.network, network);
        if (!equal) {
            netInfo = buildNetInfo(connectivityManager, network, capabilities);
        }
        transport = netInfo.transport;
        writeLock.unlock();
        // The post is made after the write lock is released, and only when the network actually
        // changed.
        if (!equal) {
            netType.postValue(transport);
        }
    }

    /**
     * A request with two transport types matches networks that have either one. Registering only
     * listens for matching networks and does not ask the system to bring one up.
     */
    private void register(Context context, ConnectivityManager.NetworkCallback callback) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(TRANSPORT_CELLULAR)
                .addTransportType(TRANSPORT_WIFI)
                .build();
        connectivityManager.registerNetworkCallback(request, callback);
    }

    /**
     * Derives a snapshot from a network and its capabilities, looking the capabilities up when
     * none were passed. Wi-Fi is checked before cellular, so a network reporting both counts as
     * Wi-Fi. A null network, or capabilities that cannot be obtained, gives transport -1.
     */
    private static NetInfo buildNetInfo(ConnectivityManager manager, Network network, NetworkCapabilities capabilities) {
        int transport, subType = 0;
        String subTypeName = null;

        if (network != null) {
            if (capabilities == null) {
                try {
                    capabilities = manager.getNetworkCapabilities(network);
                } catch (Exception ignored) {
                }
            }
            if (capabilities == null) {
                transport = -1;
            } else if (capabilities.hasTransport(TRANSPORT_WIFI)) {
                transport = TransportType.WIFI;
            } else if (capabilities.hasTransport(TRANSPORT_CELLULAR)) {
                transport = TransportType.CELLULAR;
                // Subtype code and name come from the NetworkInfo API only for cellular networks;
                // if it returns null, subtype stays 0 with no name, which buildNames reports as
                // "Unknown".
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null) {
                    subType = networkInfo.getSubtype();
                    subTypeName = networkInfo.getSubtypeName();
                }
            } else {
                transport = 7;
            }
        } else {
            transport = -1;
        }
        Pair<String, String> pair = buildNames(transport, subType, subTypeName);
        // Bandwidth is 0 whenever no capabilities are available, including for a lost network.
        int downstreamBandwidthKbps = capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
        return new NetInfo(network, transport, subType, pair.first, pair.second, downstreamBandwidthKbps);
    }

    /**
     * Immutable snapshot of one network's derived transport, names, subtype and downstream
     * bandwidth.
     */
    private static class NetInfo {
        private final int transport;
        private final int downstreamKbps;
        private final int subType;
        private final String generalName;
        private final String wifiOrCellularName;
        private final Network network;

        /**
         * Equality and hashing use only the Network, matching how updateNetwork decides whether
         * anything changed.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof NetInfo) {
                return Objects.equals(network, ((NetInfo) o).network);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(network);
        }

        @Override
        public String toString() {
            return "NetInfo{" +
                    "network=" + network +
                    ", transport=" + transport +
                    ", subType=" + subType +
                    ", generalName='" + generalName + '\'' +
                    ", wifiOrCellularName='" + wifiOrCellularName + '\'' +
                    ", downstreamBandwidthKbps=" + downstreamKbps +
                    '}';
        }

        private NetInfo(Network network, int transport, int subType, String generalName, String wifiOrCellularName, int downstreamBandwidthKbps) {
            this.network = network;
            this.transport = transport;
            this.subType = subType;
            this.generalName = generalName;
            this.wifiOrCellularName = wifiOrCellularName;
            this.downstreamKbps = downstreamBandwidthKbps;
        }
    }

    /**
     * Remembers the last known Wi-Fi and cellular networks with their capabilities, so a loss can
     * fall back to the other one. Events update the enclosing monitor through updateNetwork.
     */
    private class NetCallback extends ConnectivityManager.NetworkCallback {
        private Network wifiNetwork;
        private NetworkCapabilities wifiCapabilities;
        private Network cellNetwork;
        private NetworkCapabilities cellCapabilities;

        public NetCallback(Network network, NetworkCapabilities capabilities, Network cellNetwork, NetworkCapabilities cellCapabilities) {
            this.wifiNetwork = network;
            this.wifiCapabilities = capabilities;
            this.cellNetwork = cellNetwork;
            this.cellCapabilities = cellCapabilities;
        }

        /**
         * No work here; snapshot updates are driven by onCapabilitiesChanged and the loss
         * callbacks.
         */
        @Override
        public void onAvailable(Network network) {
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // Wi-Fi events are always applied. Cellular events are only recorded while a Wi-Fi
            // network is known, which keeps Wi-Fi as the reported network.
            if (networkCapabilities.hasTransport(TRANSPORT_WIFI)) {
                wifiNetwork = network;
                wifiCapabilities = networkCapabilities;
                updateNetwork(network, networkCapabilities);
            } else if (networkCapabilities.hasTransport(TRANSPORT_CELLULAR)) {
                cellNetwork = network;
                cellCapabilities = networkCapabilities;
                if (wifiNetwork == null) {
                    updateNetwork(network, networkCapabilities);
                }
            }
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            // Replaces the DNS list with the host addresses of whichever network last reported
            // link properties, regardless of which network is currently reported.
            List<InetAddress> servers = linkProperties.getDnsServers();
            String ip, domain;
            // Locked because the list is cleared and refilled in steps that must not interleave
            // with another update.
            synchronized (dnsServers) {
                dnsServers.clear();
                for (InetAddress address : servers) {
                    ip = address.getHostAddress();
                    domain = address.getHostName();
                    dnsServers.add(ip);
                }
            }
        }

        /**
         * Clears the slot of the lost network, then reports the best remaining one: Wi-Fi first,
         * then cellular, then none. For example, with Wi-Fi W and cellular C known, losing W
         * reports C and posts the cellular transport. The stored capabilities are not cleared, but
         * they are only used together with a non-null network.
         */
        @Override
        public void onLost(Network network) {
            if (Objects.equals(network, wifiNetwork)) {
                wifiNetwork = null;
            } else if (Objects.equals(network, cellNetwork)) {
                cellNetwork = null;
            }
            if (wifiNetwork != null) {
                updateNetwork(wifiNetwork, wifiCapabilities);
            } else if (cellNetwork != null) {
                updateNetwork(cellNetwork, cellCapabilities);
            } else {
                updateNetwork(null, null);
            }
        }

        /**
         * Drops both remembered networks and reports the network as lost with transport -1.
         */
        @Override
        public void onUnavailable() {
            wifiNetwork = null;
            cellNetwork = null;
            updateNetwork(null, null);
        }
    }
}
