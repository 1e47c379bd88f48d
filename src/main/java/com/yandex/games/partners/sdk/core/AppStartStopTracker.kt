/*
 * Relays the start and stop events of whichever lifecycle it observes to the navigation state
 * observer as app-started and app-stopped calls.
 */
package com.yandex.games.partners.sdk.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.yandex.games.partners.sdk.navigation.NavigationStateObserver

class AppStartStopTracker(
    private val navigationStateObserver: NavigationStateObserver
) : DefaultLifecycleObserver {
    /**
     * The owner argument is unused; only the event is forwarded.
     */
    override fun onStart(owner: LifecycleOwner) {
        navigationStateObserver.onAppStarted()
    }

    override fun onStop(owner: LifecycleOwner) {
        navigationStateObserver.onAppStopped()
    }
}
