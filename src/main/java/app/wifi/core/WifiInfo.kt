/*
 * One reading built by WifiInfoHolder; wifiName is null when the system gives no ssid.
 */
package app.wifi.core

class WifiInfo(val isConnected: Boolean, val wifiName: String?)
