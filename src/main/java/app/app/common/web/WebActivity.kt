/*
 * A bare WebView page, started by WebNavigator, whose activity title and loaded page both come
 * from intent extras.
 */
package app.app.common.web

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Shows the page at the "url" extra under the "title" extra. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // A null url, such as an agreement key that was never saved, loads a blank page instead.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("url") ?: "about:blank") })
    }
}
