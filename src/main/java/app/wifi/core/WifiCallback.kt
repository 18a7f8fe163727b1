/*
 * Reports a status as a String, and switch changes with no arguments.
 */
package app.wifi.core

interface WifiCallback {
    fun onWifiStatusChanged(status: String)

    fun onWifiEnabledChanged()
}
