/*
 * The one-method listener that WifiTipDialog calls when its button is tapped.
 */
package app.wifi.core

interface OnConfirmListener {
    fun onConfirm()
}
