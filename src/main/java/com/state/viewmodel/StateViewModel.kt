/*
 * The LiveData registers its receiver for connection changes only while it has active observers,
 * and unregisters it when the last observer goes. Each broadcast sets a new ConnectState, with the
 * connection flag from WifiInfoHolder and a level from the current RSSI.
 */
package com.state.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.wifi.core.WifiInfoHolder
import com.data.model.ConnectState

/** The WiFi connection as the system reports it, with its signal strength in percent. */
class StateViewModel(application: Application) : AndroidViewModel(application) {
    private val state = object : LiveData<ConnectState>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Broadcasts arrive on the main thread, so setting value directly is allowed. With
                // 101 levels, calculateSignalLevel returns 0 to 100, which serves directly as the
                // percent.
                value = ConnectState(
                    WifiInfoHolder.getWifiInfo().isConnected,
                    WifiManager.calculateSignalLevel(wifi.connectionInfo.rssi, 101)
                )
            }
        }

        override fun onActive() {
            application.registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        }

        override fun onInactive() {
            application.unregisterReceiver(receiver)
        }
    }

    fun getStateLiveData(): LiveData<ConnectState> = state
}
