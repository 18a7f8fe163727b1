/*
 * Asks before consent is revoked. 确定 calls the listener given to setOnConfirmListener, which is
 * read at click time, and 取消 only closes the dialog. The dialog revokes nothing itself and leaves
 * that to the listener.
 */
package app.dialog.common

import android.content.Context
import androidx.appcompat.app.AlertDialog

class RevokeAgreementDialog(context: Context) : AlertDialog(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        setMessage("撤销同意后将退出应用，下次启动需重新同意用户协议和隐私政策，确定撤销吗？")
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onConfirm() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}
