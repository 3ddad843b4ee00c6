/*
 * Records the latest lifecycle state of an observed owner, updating it only on create, start and
 * resume. It schedules a local reminder every time the owner stops.
 */
package com.galrevik.stories

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleStateTracker : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        currentState = Lifecycle.State.CREATED
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        currentState = Lifecycle.State.RESUMED
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        currentState = Lifecycle.State.STARTED
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The app went to the background: the new-gems reminder is scheduled from here.
        localnotifications.LocalReminders.scheduleNotification()
    }

    /**
     * Pause, stop and destroy leave this value unchanged, so after onStop it still reports
     * RESUMED.
     */
    var currentState: Lifecycle.State = Lifecycle.State.INITIALIZED
        private set
}
