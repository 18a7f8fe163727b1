/*
 * Activities join the list in onActivityCreated and leave it in onActivityDestroyed. The list
 * therefore holds, in creation order, those activities that were created and not yet destroyed.
 */
package app.utils.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process

/** Keeps the open activities (AppContext registers it) so that the app can close them all. */
class AppManager : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    fun exitApp() {
        // The loop runs over a copy, so the list may change during the loop without a
        // ConcurrentModificationException.
        activities.toList().forEach { it.finish() }
        // finish() only asks each activity to close, and the process is killed right after,
        // without waiting for them.
        Process.killProcess(Process.myPid())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /**
         * AppContext registers this same instance, so exitApp sees the live list.
         */
        private val instance = AppManager()

        fun getInstance() = instance
    }
}
