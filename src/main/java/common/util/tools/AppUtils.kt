/*
 * Forwards to showAd and runWithAd. randomInt draws from an inclusive range, so randomInt(1, 3)
 * gives 1, 2 or 3; a from above to throws, because the range is empty.
 */
package common.util.tools

import android.app.Activity
import android.view.ViewGroup
import app.common.common.runWithAd
import app.common.common.showAd

object AppUtils {
    // A random number from from to to, both included.
    fun randomInt(from: Int, to: Int) = (from..to).random()

    fun showInContainer(activity: Activity, container: ViewGroup, type: Int, count: Int) = showAd(activity, container)

    fun runWith(activity: Activity, action: () -> Unit) = runWithAd(activity, action)
}
