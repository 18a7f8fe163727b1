/*
 * Starts WebActivity with the url and the title as extras. showAgreement first looks the url up in
 * ProtocolCache, so a key that was never saved passes null, and WebActivity then shows a blank
 * page.
 */
package app.app.common.web

import android.content.Context
import android.content.Intent
import app.util.core.ProtocolCache

object WebNavigator {
    // Opens the agreement link that the splash saved under key.
    fun showAgreement(context: Context, key: String, title: String) = openUrl(context, ProtocolCache.get(key), title)

    fun openUrl(context: Context, url: String?, title: String) {
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
