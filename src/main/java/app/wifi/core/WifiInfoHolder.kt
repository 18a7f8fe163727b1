/*
 * Asks WifiManager afresh on every call, so callers get the current connection rather than a
 * cached one.
 */
package app.wifi.core

import android.content.Context
import android.net.wifi.WifiManager
import com.fsjfj.riaos.AppContext

object WifiInfoHolder {
    // The system's current WiFi connection; the name comes without the quotes Android puts around it.
    fun getWifiInfo(): WifiInfo {
        val wifi = AppContext.instance.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        // networkId -1 means no configured network, so it counts as not connected even when an
        // ssid is present.
        return WifiInfo(info != null && info.networkId != -1, info?.ssid?.trim('"'))
    }
}
