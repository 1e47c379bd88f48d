/*
 * Tracks which kind of network the device is on and publishes it as an integer through a
 * LiveDataPlus: 0 for none, 1 for Wi-Fi, 2 for cellular and 3 for ethernet, as netTypeName labels
 * them. Monitoring starts lazily on the first observe, getNetworkType or start call. That call
 * reads the active network once, then registers a default-network callback on Android N and later,
 * or a transport-filtered callback before that. Each callback narrows events to one current
 * network and calls updateNetworkState, which maps its transports to a state and hands it to
 * postValueIfNoEqual.
 */
package com.transsion.game.download;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class NetworkStateMonitor {

    private static final boolean DEBUG = DownloadEngine.DEBUG;
    /**
     * Holds the last posted state; it has no value until the first post, and getNetworkType
     * reports that as 0.
     */
    private final LiveDataPlus<Integer> stateLiveData;
    private final ConnectivityManager connectivityManager;
    /**
     * Becomes true only after callbacks are registered; ensureStarted reads it first without the
     * lock.
     */
    private boolean started;

    public NetworkStateMonitor(Application application) {
        this.stateLiveData = new LiveDataPlus<>();
        this.connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Feeds the default callback's events into one current network, guarded by its own monitor;
     * updateNetworkState runs after the lock is released.
     */
    private class NetworkTracker {
        private final Set<Network> activeNetworks = new HashSet<>(3);
        private Network currentNetwork;

        public NetworkTracker(Network initialNetwork) {
            this.currentNetwork = initialNetwork;
        }

        /**
         * Returns some remaining network, in HashSet order, only when asked and the set is not
         * empty; otherwise null.
         */
        private Network removeAndPickNext(Network network, boolean findReplacement) {
            this.activeNetworks.remove(network);
            return (!findReplacement || this.activeNetworks.isEmpty())
                    ? null
                    : this.activeNetworks.iterator().next();
        }

        public void onNetworkAvailable(Network network) {
            if (network == null) {
                return;
            }

            Network previousNetwork;
            Network currentNetwork;

            synchronized (this) {
                previousNetwork = this.currentNetwork;
                // The previous current network is dropped before the new one is added, so the set
                // then holds only the new network.
                this.activeNetworks.remove(previousNetwork);
                this.activeNetworks.add(network);
                this.currentNetwork = network;
                currentNetwork = network;
            }

            // A repeated onAvailable for the current network posts nothing.
            if (!Objects.equals(previousNetwork, currentNetwork)) {
                NetworkStateMonitor.this.updateNetworkState(network);
            }
        }

        public void onNetworkLost(Network network) {
            if (network == null) {
                return;
            }

            Network previousNetwork;
            Network currentNetwork1;

            synchronized (this) {
                previousNetwork = this.currentNetwork;
                // Only losing the current network changes anything; losing another leaves state as
                // is, and losing the current one with no replacement passes null, which posts 0.
                if (network.equals(previousNetwork)) {
                    this.currentNetwork = this.removeAndPickNext(network, true);
                }

                currentNetwork1 = this.currentNetwork;
            }

            if (!Objects.equals(previousNetwork, currentNetwork1)) {
                NetworkStateMonitor.this.updateNetworkState(currentNetwork1);
            }
        }
    }

    /**
     * Reports a network to the tracker only after seeing both onAvailable and a usable
     * capabilities change for it, in either order: availableNetwork remembers the first,
     * pendingNetwork the second.
     */
    private static class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final NetworkTracker tracker;
        private Network availableNetwork;
        private Network pendingNetwork;

        public DefaultNetworkCallback(NetworkTracker tracker) {
            this.tracker = tracker;
        }

        /**
         * Clearing both fields consumes the match, so a later capabilities change for the same
         * network waits for another onAvailable before dispatching again.
         */
        private void dispatchAvailable(Network network) {

            this.pendingNetwork = null;
            this.availableNetwork = null;
            this.tracker.onNetworkAvailable(network);
        }

        @Override
        public void onAvailable(Network network) {
            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "default onAvailable()-> " + network);
            }

            this.availableNetwork = network;
            // Example: capabilities for network A arrive first and set pendingNetwork to A; this
            // onAvailable(A) then matches and dispatches. In the other order the dispatch happens
            // in onCapabilitiesChanged.
            if (network.equals(this.pendingNetwork)) {
                this.dispatchAvailable(network);
            }

        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "default onBlockedStatusChanged()-> " + network + " , blocked = " + blocked);
            }

        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            boolean connected = true;
            // From Android P the network must carry NET_CAPABILITY_FOREGROUND; on older versions
            // any capabilities change counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                connected = connected && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND);
            }

            if (connected) {
                if (network.equals(this.availableNetwork)) {
                    this.dispatchAvailable(network);
                } else {
                    this.pendingNetwork = network;
                }
            } else if (network.equals(this.pendingNetwork)) {
                this.pendingNetwork = null;
            }

        }

        @Override
        public void onLost(Network network) {
            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "default onLost()-> " + network);
            }

            // Any half-seen match is discarded before the tracker hears of the loss.
            this.pendingNetwork = null;
            this.availableNetwork = null;
            this.tracker.onNetworkLost(network);
        }
    }

    /**
     * Used before Android N; keeps the last network seen per transport and picks the current one
     * by priority ethernet, then Wi-Fi, then cellular.
     */
    private class LegacyNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final ConnectivityManager connectivityManager;
        private Network ethernetNetwork;
        private Network wifiNetwork;
        private Network cellularNetwork;
        private Network currentNetwork;

        public LegacyNetworkCallback(ConnectivityManager connectivityManager) {
            this.connectivityManager = connectivityManager;
        }

        @Override
        public void onAvailable(Network network) {

            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "onAvailable()-> " + network);
            }

            // If capabilities cannot be read, by exception or null, the event is ignored.
            NetworkCapabilities capabilities = null;
            try {
                capabilities = this.connectivityManager.getNetworkCapabilities(network);
            } catch (Exception e) {

            }

            if (capabilities == null) {
                return;
            }

            Network previousNetwork = this.currentNetwork;
            // Transport 3 is ethernet, which always becomes current; 1 is Wi-Fi, which becomes
            // current unless the current network is the stored ethernet one.
            if (capabilities.hasTransport(3)) {
                this.ethernetNetwork = network;
                this.currentNetwork = network;
            } else if (capabilities.hasTransport(1)) {
                this.wifiNetwork = network;
                if (previousNetwork == null || previousNetwork != this.ethernetNetwork) {
                    this.currentNetwork = network;
                }
            } else {
                // Transport 0 is cellular and becomes current only when nothing is; other
                // transports are ignored.
                if (!capabilities.hasTransport(0)) {
                    return;
                }

                this.cellularNetwork = network;
                if (previousNetwork == null) {
                    this.currentNetwork = network;
                }
            }

            if (!Objects.equals(previousNetwork, this.currentNetwork)) {
                // Whenever current changed it was set to network, so passing network posts the new
                // current state.
                NetworkStateMonitor.this.updateNetworkState(network);
            }

        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {

        }

        @Override
        public void onLost(Network network) {

            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "onLost()-> " + network);
            }

            Network previousNetwork = this.currentNetwork;
            // Current is cleared first, then the matching transport slot; a network in no slot
            // returns without posting.
            if (Objects.equals(network, previousNetwork)) {
                this.currentNetwork = null;
            }

            if (Objects.equals(network, this.ethernetNetwork)) {
                this.ethernetNetwork = null;
            } else if (Objects.equals(network, this.wifiNetwork)) {
                this.wifiNetwork = null;
            } else {
                if (!Objects.equals(network, this.cellularNetwork)) {
                    return;
                }
                this.cellularNetwork = null;
            }

            // Falls back by priority ethernet, Wi-Fi, cellular; when all are null current stays
            // null and 0 is posted.
            if (this.currentNetwork == null) {
                if (this.ethernetNetwork != null) {
                    this.currentNetwork = this.ethernetNetwork;
                } else if (this.wifiNetwork != null) {
                    this.currentNetwork = this.wifiNetwork;
                } else {
                    this.currentNetwork = this.cellularNetwork;
                }
            }

            if (!Objects.equals(this.currentNetwork, previousNetwork)) {
                NetworkStateMonitor.this.updateNetworkState(this.currentNetwork);
            }
        }

        /**
         * Passing null maps to state 0.
         */
        @Override
        public void onUnavailable() {
            if (NetworkStateMonitor.isDebug()) {
                Log.d("DM_Ns", "onUnavailable()-> ");
            }

            NetworkStateMonitor.this.updateNetworkState(null);
        }
    }

    /**
     * Null maps to 0. Transports are tested cellular first, then Wi-Fi, then ethernet, so a
     * network with both cellular and Wi-Fi reports 2. Unreadable capabilities, or none of these
     * transports, post nothing and keep the previous state.
     */
    private void updateNetworkState(Network network) {
        Integer newState;
        if (network == null) {
            newState = 0;
        } else {

            NetworkCapabilities capabilities = null;
            try {
                capabilities = this.connectivityManager.getNetworkCapabilities(network);
            } catch (Exception e) {

            }
            if (capabilities == null) {
                newState = null;
            } else {
                newState = null;
                if (capabilities.hasTransport(0)) {
                    newState = 2;
                } else if (capabilities.hasTransport(1)) {
                    newState = 1;
                } else if (capabilities.hasTransport(3)) {
                    newState = 3;
                }

            }
        }

        if (newState != null) {
            if (DEBUG) {
                Log.d("DM_Ns", "changeNetState()-> " + netTypeName(newState));
            }

            this.stateLiveData.postValueIfNoEqual(newState);
        }
    }

    /**
     * Used for the first reading before Android M; connecting counts as connected, and the legacy
     * types 0 (mobile), 1 (Wi-Fi) and 9 (ethernet) map to 2, 1 and 3, while other types post
     * nothing.
     */
    private void updateNetworkStateLegacy(NetworkInfo info) {
        boolean isConnected = info != null && info.isConnectedOrConnecting();
        Integer newState;
        if (isConnected) {
            int type = info.getType();
            if (type == 0) {
                newState = 2;
            } else if (type == 1) {
                newState = 1;
            } else if (type == 9) {
                newState = 3;
            } else {
                newState = null;
            }
        } else {
            newState = 0;
        }

        if (newState != null) {
            this.stateLiveData.postValueIfNoEqual(newState);
        }
    }

    /**
     * Seeds the state from the active network before registering, so a state is posted before any
     * callback fires; from Android M the active network also seeds the tracker, below it the
     * tracker starts empty.
     */
    private void registerCallbacks() {
        Network initialNetwork = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initialNetwork = this.connectivityManager.getActiveNetwork();
            this.updateNetworkState(initialNetwork);
        } else {
            NetworkInfo activeInfo = this.connectivityManager.getActiveNetworkInfo();
            this.updateNetworkStateLegacy(activeInfo);
        }

        NetworkTracker tracker = new NetworkTracker(initialNetwork);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(0)
                .addTransportType(1)
                .addTransportType(3)
                .build();

        // The default callback follows the system's default network and uses the tracker; the
        // request with cellular, Wi-Fi and ethernet transports is only used below Android N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkCallback(tracker));
        } else {
            LegacyNetworkCallback legacyCallback = new LegacyNetworkCallback(this.connectivityManager);
            this.connectivityManager.registerNetworkCallback(request, legacyCallback);
        }

    }

    /**
     * Only used in debug logging.
     */
    private static String netTypeName(int netType) {
        if (netType == 0) {
            return "LOST";
        } else if (netType == 1) {
            return "WIFI";
        } else if (netType == 2) {
            return "CELLULAR";
        } else if (netType == 3) {
            return "ETHERNET";
        } else {
            return "UNKNOWN_" + netType;
        }
    }

    private void ensureStarted() {
        if (this.started) return;

        synchronized (this) {
            // The second check under the lock lets concurrent first callers register once; started
            // is set after registering, so a throw from registerCallbacks leaves it false and a
            // later call retries.
            if (!this.started) {
                this.registerCallbacks();
                this.started = true;
            }
        }
    }

    /**
     * A null observer is ignored and does not start monitoring.
     */
    public void observe(Observer<Integer> observer) {
        if (observer == null) {
            return;
        }
        ensureStarted();
        this.stateLiveData.observe(observer);
    }

    public int getNetworkType() {
        this.ensureStarted();
        Integer value = this.stateLiveData.getValue();
        return value == null ? 0 : value;
    }

    public void start() {
        this.ensureStarted();
    }

    /**
     * Removes only the observer; registered network callbacks stay registered.
     */
    public void removeObserver(Observer<Integer> observer) {
        if (observer == null) {
            return;
        }
        this.stateLiveData.removeObserver(observer);
    }

}
