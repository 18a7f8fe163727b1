/*
 * Keeps one BroadcastReceiver per WifiStateListener in a map and registers it on the application
 * context. The receiver listens for the WiFi switch, connection changes, scan results and location
 * changes. Each broadcast goes to dispatch, which reads the current state and calls exactly one
 * listener method, until unregister is called with the same listener.
 */
package app.wifi.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.location.LocationManagerCompat
import com.scan.widget.WifiItem

/** Turns the system's WiFi and location broadcasts into WifiStateListener calls. */
object Receivers {
    private val receivers = HashMap<WifiStateListener, BroadcastReceiver>()

    // One receiver per listener: registering a listener again replaces its receiver.
    fun register(context: Context, listener: WifiStateListener) {
        val app = context.applicationContext
        // Without this step, registering the same listener twice would leave the old receiver
        // running, and every broadcast would arrive twice.
        unregister(app, listener)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = dispatch(context, intent.action, listener)
        }
        receivers[listener] = receiver
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        app.registerReceiver(receiver, filter)
    }

    fun unregister(context: Context, listener: WifiStateListener) {
        // For a listener never registered, remove gives null and nothing is unregistered.
        receivers.remove(listener)?.let { context.applicationContext.unregisterReceiver(it) }
    }

    // The WiFi switch is reported first; without location nothing else can be known.
    private fun dispatch(context: Context, action: String?, listener: WifiStateListener) {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val location = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val info = WifiInfoHolder.getWifiInfo()
        // Only the first matching branch runs. For example, a scan-results broadcast with location
        // off calls onLocationDisabled, not onWifiListLoaded.
        when {
            action == WifiManager.WIFI_STATE_CHANGED_ACTION -> listener.onToggleChanged(wifi.isWifiEnabled)
            // This checks the system location switch, not the app's permission.
            !LocationManagerCompat.isLocationEnabled(location) -> listener.onLocationDisabled()
            action == WifiManager.NETWORK_STATE_CHANGED_ACTION && !info.isConnected -> listener.onWifiDisconnected()
            else -> {
                // The scanned networks, the connected one selected (added when the scan missed it).
                val list = wifi.scanResults.map { WifiItem(it.SSID, info.isConnected && it.SSID == info.wifiName) }.toMutableList()
                // Every scan entry with the connected name is selected, so two access points
                // sharing that name give two selected rows. When no entry matches, the connection
                // is put first, so 3 scanned rows become 4.
                if (info.isConnected && list.none { it.isSelected }) list.add(0, WifiItem(info.wifiName, true))
                listener.onWifiListLoaded(list)
            }
        }
    }
}
