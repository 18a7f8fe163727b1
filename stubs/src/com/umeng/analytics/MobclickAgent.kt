// Stand-in for Umeng analytics (not served by any registry): events go to the log, and only after init,
// which the app runs once the user has agreed to the privacy policy.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private var started = false

    fun init(context: Context) {
        started = true
    }

    fun onEvent(context: Context, eventId: String) {
        if (started) Log.i("MobclickAgent", eventId)
    }
}
