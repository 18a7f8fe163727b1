/*
 * Shows the dialog at once on the given activity. It stores nothing, so saving the user's choice
 * is left to the callback.
 */
package app.ui.core.privacy

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object PrivacyDialog {
    // Asks for consent; it can only be left through one of its two buttons.
    fun show(activity: Activity, callback: PrivacyCallback) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("请您阅读并同意《用户协议》和《隐私政策》，我们将按其说明使用您的信息。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onDisagree() }
            .show()
    }
}
