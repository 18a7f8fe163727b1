/*
 * sp fetches the app_prefs store from AppContext.instance on each use, so nothing here works
 * before AppContext.onCreate. apply() makes a write visible to reads at once and saves it to disk
 * in the background.
 */
package app.utils.common

import android.content.Context
import android.content.SharedPreferences
import com.fsjfj.riaos.AppContext

/**
 * The app's one preference store. The privacy consent lives here too, so the splash that reads it
 * and the settings screen that clears it use the same value.
 */
object SpUtils {
    val sp: SharedPreferences
        get() = AppContext.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    /**
     * Keys never written read as false.
     */
    fun getBoolean(key: String) = sp.getBoolean(key, false)

    fun isAgreed() = getBoolean("privacy_agreed")

    fun setAgreed(agreed: Boolean) = put("privacy_agreed", agreed)
}
