/*
 * Each block goes to the main looper through a new Handler, with options used as the delay in
 * milliseconds. launchAfter passes defaultOptions(), a 0 ms delay, which still waits behind every
 * message already queued.
 */
package app.common.launch

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Runs a page launch or a follow-up once the current event is handled, on the main thread. */
object Launcher {
    // The options are the delay in ms before the block runs.
    fun defaultOptions() = 0L

    fun launchAfter(activity: Activity, block: () -> Unit) = launchAfterWithFlags(activity, defaultOptions(), 0, block)

    // The block is dropped when the activity is finishing by then; flags are not used here.
    fun launchAfterWithFlags(activity: Activity, options: Long, flags: Int, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isFinishing) block()
        }, options)
    }
}
