/*
 * An empty string comes back when the manifest has no CHANNEL entry.
 */
package app.utils.common

import android.content.Context

object ChannelUtils {
    // The channel the app was published on: the manifest's CHANNEL meta-data.
    fun getChannel(context: Context): String = AppInfoUtils.metaData(context, "CHANNEL")
}
