/*
 * init assigns the whole flag set, which clears any light status bar set earlier, so
 * setEnabled(activity, true) must come after init.
 */
package app.utils.common

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarHelper {
    // Lays the page under a transparent status bar and pads topView by the bar's height.
    fun init(activity: Activity, topView: View) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val res = activity.resources
        // Looks up the platform dimension status_bar_height by name at run time.
        val height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        // Adds to the current top padding, so a second init on the same view pads it twice.
        topView.setPadding(topView.paddingLeft, topView.paddingTop + height, topView.paddingRight, topView.paddingBottom)
    }

    // darkText: dark status bar icons and text, for light pages
    fun setEnabled(activity: Activity, darkText: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Only the light-bar bit changes; every other flag is kept.
        decor.systemUiVisibility = if (darkText) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
