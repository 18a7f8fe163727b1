/*
 * One StateViewModel reading: the connection flag and a signal level from 0 to 100.
 */
package com.data.model

class ConnectState(val isConnected: Boolean, val percent: Int)
