/*
 * Only Exception is caught, so an Error such as OutOfMemoryError still propagates; the log tag is
 * the activity's localClassName.
 */
package app.common.common

import android.app.Activity
import android.util.Log

// Runs a click's work; a failure is logged instead of closing the page.
fun safeRun(activity: Activity, block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Log.e(activity.localClassName, "action failed", e)
    }
}
