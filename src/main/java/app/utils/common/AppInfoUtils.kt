/*
 * getVersionName reads AppContext.instance, so it works only after the Application's onCreate has
 * set it. metaData takes any context and reads the application element's bundle again on every
 * call.
 */
package app.utils.common

import android.content.Context
import android.content.pm.PackageManager
import com.fsjfj.riaos.AppContext

object AppInfoUtils {
    fun getVersionName(): String {
        val context = AppContext.instance
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    // Reads a meta-data value of the manifest's application element, "" when it is absent.
    fun metaData(context: Context, name: String): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(name) ?: ""
}
