/*
 * Receivers calls exactly one method per broadcast, and the list it passes is never null, though
 * it may be empty.
 */
package app.wifi.core

import com.scan.widget.WifiItem

/** What Receivers reports about WiFi and location. */
interface WifiStateListener {
    fun onWifiListLoaded(wifiList: List<WifiItem>?)

    fun onLocationDisabled()

    fun onWifiDisconnected()

    fun onToggleChanged(enabled: Boolean)
}
