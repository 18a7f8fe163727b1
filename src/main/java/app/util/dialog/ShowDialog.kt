/*
 * The dialog shows at once and stays cancelable, so 取消, the back key or a tap outside closes it
 * without calling onConfirm.
 */
package app.util.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

// Asks before leaving for another page; onConfirm runs only on 确定.
fun showDialog(activity: Activity, onConfirm: () -> Unit) {
    AlertDialog.Builder(activity)
        .setMessage("即将打开新页面，是否继续？")
        .setPositiveButton("确定") { _, _ -> onConfirm() }
        .setNegativeButton("取消", null)
        .show()
}
