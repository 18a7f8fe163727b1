// Stand-in for the ad service: an ad slot shows a plain "广告" label, and an ad before an action shows
// nothing, so the action runs at once.
package app.common.common

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

fun showAd(activity: Activity, container: ViewGroup) {
    container.removeAllViews()
    container.addView(TextView(activity).apply { text = "广告" })
}

fun runWithAd(activity: Activity, action: () -> Unit) = action()
