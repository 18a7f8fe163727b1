/*
 * A tip AlertDialog whose single button calls the listener. A null context fails at once with a
 * NullPointerException from !!.
 */
package com.scan.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.wifi.core.OnConfirmListener

class WifiTipDialog(context: Context?, listener: OnConfirmListener) : AlertDialog(context!!) {
    init {
        setTitle("温馨提示")
        setMessage("请打开WiFi并允许获取位置信息，以便查看附近的WiFi")
        setButton(BUTTON_POSITIVE, "我知道了") { _, _ -> listener.onConfirm() }
    }
}
