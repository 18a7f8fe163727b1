/*
 * A Dialog in the given theme whose only content is a ProgressBar built in code.
 */
package app.wifi.core

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

class LoadingDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    init {
        setContentView(ProgressBar(activity))
    }
}
