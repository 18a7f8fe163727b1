/*
 * Shared base for the app's Robolectric tests. It reaches the running Application and rewrites
 * manifest meta-data before a screen is built. Main-looper work runs only when a test calls idle,
 * click or waitUntil. stopKoin after every test clears the global Koin context between tests.
 */
package com.jf.wifi.followheart

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the tests share: the app, its manifest settings, a local API server, the main looper and dialogs. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Edits the package info Robolectric hands out, so only reads made after this call see the
     * value; set it before building the activity that needs it.
     */
    fun setMeta(name: String, value: String) = shadowOf(app.packageManager)
        .getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString(name, value)

    // A local API server that gives these answers in turn; the app's server setting points at it.
    fun server(vararg answers: String) = MockWebServer().apply {
        answers.forEach { enqueue(MockResponse().setBody(it)) }
        start()
        // url() needs a started server, so this follows start().
        setMeta("API_SERVER_1", url("/").toString())
    }

    /**
     * Runs the main-looper tasks due within millis of fake time; 0 runs only those already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun waitUntil(condition: () -> Boolean) {
        // Up to 250 rounds with a 20 ms real sleep each, about five seconds, for results produced
        // on other threads; each round first runs due looper tasks, where such results are
        // delivered.
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Sees only the newest dialog, and only while it is showing.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun click(button: Int) {
        (dialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * Each call consumes one recorded start and gives null once none is left, so successive calls
     * see successive starts.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
}
