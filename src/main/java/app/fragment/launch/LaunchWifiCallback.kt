/*
 * Reacts to Wi-Fi state events by rewriting the home fragment's top card: status and name texts,
 * background, and which of three buttons show. Views come from the fragment's cached lookup and
 * are cast to concrete types, so the layout must hold these ids with matching classes. In the
 * location case, the one visible button is wired to a LaunchClickListener built on this object,
 * which also serves as the LaunchOwner and ScanPermissionHandler it needs.
 */
package app.fragment.launch

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.main.fragment.launch.LaunchClickListener
import app.main.fragment.launch.LaunchOwner
import app.ui.fragment.launch.WifiHomeFragment
import app.wifi.core.WifiStateListener
import com.jf.wifi.followheart.R
import com.scan.widget.WifiItem as WifiDevice

class LaunchWifiCallback(override val fragment: WifiHomeFragment) : WifiStateListener, LaunchOwner, ScanPermissionHandler {
    override fun onWifiListLoaded(wifiList: List<WifiDevice>?) {
        // A null or empty list is ignored, so the fragment keeps whatever list it already shows.
        if (wifiList != null && wifiList.isNotEmpty()) {
            WifiHomeFragment.updateWifiList(fragment, wifiList)
        }
    }

    // Location is off: show the hint and only the button that asks for it
    override fun onLocationDisabled() {
        // Loading is switched off here, while the disconnected case leaves the loading state
        // untouched.
        fragment.setLoading(false)
        (fragment.findCachedViewById(R.id.tv_wifi_status) as AppCompatTextView).text = "定位未开启"
        (fragment.findCachedViewById(R.id.tv_wifi_name) as AppCompatTextView).text = "需要获取您的定位权限\n "
        (fragment.findCachedViewById(R.id.cl_wifi_top) as ConstraintLayout).setBackgroundResource(R.mipmap.bg_wifi_warning)

        (fragment.findCachedViewById(R.id.tv_wifi_bt) as TextView).visibility = View.VISIBLE
        (fragment.findCachedViewById(R.id.tv_wifi_bt_1) as TextView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.tv_wifi_bt_2) as TextView).visibility = View.GONE

        (fragment.findCachedViewById(R.id.tv_wifi_bt) as TextView).setOnClickListener(LaunchClickListener(this))
    }

    /**
     * Hides all three buttons and restores the normal background before the fragment's own
     * disconnected handling runs.
     */
    override fun onWifiDisconnected() {
        (fragment.findCachedViewById(R.id.tv_wifi_name) as AppCompatTextView).text = "WiFi未连接"
        (fragment.findCachedViewById(R.id.tv_wifi_status) as AppCompatTextView).text = "WiFi未连接"

        (fragment.findCachedViewById(R.id.tv_wifi_bt) as TextView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.tv_wifi_bt_1) as TextView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.tv_wifi_bt_2) as TextView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.cl_wifi_top) as ConstraintLayout).setBackgroundResource(R.mipmap.bg_wifi_normal)
        WifiHomeFragment.showWifiDisconnected(fragment)
    }

    /**
     * The toggle view is updated first, then scanning starts when enabled and stops otherwise.
     */
    override fun onToggleChanged(enabled: Boolean) {
        fragment.updateToggle(enabled)
        if (enabled) {
            fragment.startScan()
        } else {
            fragment.stopScan()
        }
    }
}
