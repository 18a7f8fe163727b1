/*
 * Covers MemoryBoostActivity's count-up and its hand-off to ResultActivity. It also checks that
 * ServiceProviders gives an Android exception pre-handler first, and a dispatcher factory whose
 * dispatcher runs work on the main looper thread.
 */
package com.jf.wifi.followheart

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.app.core.ui.MemoryBoostActivity
import com.app.core.ui.ResultActivity
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import unnamed.ServiceProviders
import kotlin.coroutines.EmptyCoroutineContext

class MemoryBoostAndProvidersTest : AppTest() {
    /**
     * Opened as if from the guide page; the result page must get this flag back.
     */
    private fun open() = Robolectric.buildActivity(MemoryBoostActivity::class.java, Intent().putExtra("ifFromGuidePage", true)).setup().get()

    @Test
    fun commitCountsToFullOverThreeSecondsThenShowsTheResult() {
        val page = open()
        // The usage label is 3 or 4 digits, MB and the 严重超标 tag, for example 1234MB（严重超标）.
        assertTrue(page.findViewById<TextView>(R.id.tv_llxh).text.matches(Regex("\\d{3,4}MB（严重超标）")))
        val clicked = SystemClock.uptimeMillis()
        page.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.rl_loading).visibility)
        // After a single idle the count must read 100%, and the fake uptime must be at least 3000
        // ms past the click.
        idle()
        assertEquals("100%", page.findViewById<TextView>(R.id.tv_loading).text.toString())
        assertTrue(SystemClock.uptimeMillis() - clicked >= 3000)
        val result = nextStarted()!!
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        // The result page gets from_statu 1 and the guide-page flag passed through.
        assertEquals(1, result.getIntExtra("from_statu", 0))
        assertTrue(result.getBooleanExtra("ifFromGuidePage", false))
        assertTrue(page.isFinishing)
        // A fresh page checks that the back button finishes the screen.
        val other = open()
        other.findViewById<View>(R.id.iv_com_back).performClick()
        assertTrue(other.isFinishing)
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun serviceProvidersGiveTheAndroidHandlerAndAMainLooperDispatcher() {
        // Only the first provider of each kind is checked; next() throws if none is found.
        assertEquals("AndroidExceptionPreHandler", ServiceProviders.loadExceptionHandlers().next()!!.javaClass.simpleName)
        val factory = ServiceProviders.loadDispatcherFactories().next() as MainDispatcherFactory
        var ranOn: Thread? = null
        // Dispatch is called from a worker thread, so a run on the main thread shows the task was
        // posted to the main looper, not run in place.
        val worker = Thread { factory.createDispatcher(emptyList()).dispatch(EmptyCoroutineContext, Runnable { ranOn = Thread.currentThread() }) }
        worker.start()
        // join ensures the dispatch has happened before idle runs the posted task; ranOn stays
        // null until then.
        worker.join()
        idle()
        assertEquals(Looper.getMainLooper().thread, ranOn)
    }
}
