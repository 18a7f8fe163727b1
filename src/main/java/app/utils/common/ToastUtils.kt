/*
 * Toasts through the application context, so callers need no activity.
 */
package app.utils.common

import android.widget.Toast
import com.fsjfj.riaos.AppContext

object ToastUtils {
    fun show(message: String) = Toast.makeText(AppContext.instance, message, Toast.LENGTH_SHORT).show()
}
