/*
 * All three setters end in setClick, which replaces any listener the view already had. The two
 * interfaces let callers pass an object instead of a lambda.
 */
package app.utils.common

import android.view.View

object ClickUtils {
    interface OnClick {
        fun onClick()
    }

    interface OnViewClickListener {
        fun onViewClick()
    }

    fun setClick(view: View, action: () -> Unit) = view.setOnClickListener { action() }

    fun bindClick(view: View, listener: OnClick) = setClick(view) { listener.onClick() }

    fun setClickListener(view: View, listener: OnViewClickListener) = setClick(view) { listener.onViewClick() }
}
