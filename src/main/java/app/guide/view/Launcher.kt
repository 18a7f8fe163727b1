/*
 * Builds the bar in code, and each launch makes a new TextView. A tap removes the bar at once,
 * before the user answers, and asks for fine location with request code 1; the answer goes to the
 * activity's onRequestPermissionsResult.
 */
package app.guide.view

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat

/** The location guide: a bar in the container that asks for the location permission when tapped. */
object Launcher {
    fun launch(activity: Activity, container: ViewGroup) {
        // Clearing first means a second launch still leaves a single bar, but it also removes
        // anything else in the container.
        container.removeAllViews()
        val guide = TextView(activity)
        guide.text = "开启定位权限，查看附近WiFi >"
        guide.gravity = Gravity.CENTER
        guide.setPadding(0, 40, 0, 40)
        guide.setTextColor(Color.WHITE)
        guide.setBackgroundColor(Color.parseColor("#CC1565C0"))
        guide.setOnClickListener {
            container.removeView(guide)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
        container.addView(guide)
    }
}
