/*
 * The positive button reads callback at click time, so setCallback can come any time before the
 * tap. With no callback set, confirming only closes the dialog, just like the negative button.
 */
package app.dialog.common

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Type 0 asks to delete the account, type 1 asks again; confirming calls the callback. */
class LogoutDialog(context: Context, type: Int) : AlertDialog(context) {
    interface Callback {
        fun onAction()
    }

    private var callback: Callback? = null

    init {
        // Any type other than 0 gets the second message.
        setMessage(if (type == 0) "注销账号将清除您的全部数据，确定要注销吗？" else "注销后数据无法恢复，请再次确认是否注销")
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> callback?.onAction() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
