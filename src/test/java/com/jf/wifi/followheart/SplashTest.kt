/*
 * Tests SplashActivity's consent flow and its agreement links. Agreeing saves consent and opens
 * HomeActivity after three seconds, and refusing closes the screen without starting another. A
 * user who has already agreed skips the dialog. Links are fixed for the baidu channel and taken
 * from the server's list for other channels.
 */
package com.jf.wifi.followheart

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.util.core.ProtocolCache
import app.utils.common.SpUtils
import com.branovex.aszmxjd.HomeActivity
import com.branovex.aszmxjd.vnjgkjjd.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SplashTest : AppTest() {
    /**
     * index 2 goes in so the test can check that it reaches HomeActivity.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("index", 2)).setup().get()

    @Test
    fun firstStartAgreeSavesConsentAndOpensHomeAfterThreeSeconds() {
        val splash = start()
        click(BUTTON_POSITIVE)
        assertTrue(SpUtils.isAgreed())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_ani).visibility)
        // Nothing has started at 2900 ms and home has started by 3000 ms, so the delay is three
        // seconds of fake time.
        idle(2900)
        assertNull(nextStarted())
        idle(100)
        val home = nextStarted()!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Home gets tag splash, the index passed in and fromTag 1.
        assertEquals("splash", home.getStringExtra("tag"))
        assertEquals(2, home.getIntExtra("index", 0))
        assertEquals(1, home.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = start()
        click(BUTTON_NEGATIVE)
        // Four seconds of fake time cover any delayed step; the splash must finish without
        // starting anything.
        idle(4000)
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun laterStartSkipsTheDialogAndSwallowsBack() {
        SpUtils.setAgreed(true)
        val splash = start()
        assertNull(dialog())
        // true means the back key was consumed, and the splash stays open.
        assertTrue(splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(!splash.isFinishing)
        idle(3000)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun baiduChannelSavesTheGivenLinks() {
        // No server answer is queued here, so these links are the ones the app holds for this
        // channel.
        setMeta("CHANNEL", "baidu")
        start()
        assertEquals(
            "https://h5.agreements.example/protocol-config/851b964d5886450c93fa3a2def6212eb.html",
            ProtocolCache.get("privacy_agreement")
        )
        assertEquals(
            "https://h5.agreements.example/protocol-config/30e43258fc7541edb9b37721a28d9364.html",
            ProtocolCache.get("detailed_list_agreement")
        )
    }

    @Test
    fun otherChannelsSaveTheFetchedTypesOnly() {
        // Types 1, 2, 7 and 8 are saved as privacy, user, sdk list and detailed list; the null
        // item and type 3 must be skipped.
        server("""{"code":200,"data":[{"protocolType":1,"protocolUrl":"u1"},null,{"protocolType":3,"protocolUrl":"u3"},
            {"protocolType":2,"protocolUrl":"u2"},{"protocolType":7,"protocolUrl":"u7"},{"protocolType":8,"protocolUrl":"u8"}]}""")
        start()
        // The save happens off the test thread, so the test waits for the type-8 link before
        // reading all four.
        waitUntil { ProtocolCache.get("detailed_list_agreement") != null }
        assertEquals(
            listOf("u1", "u2", "u7", "u8"),
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { ProtocolCache.get(it) }
        )
    }

    @Test
    fun anAnswerOtherThan200SavesNothing() {
        val server = server("""{"code":500,"message":"busy","data":[{"protocolType":1,"protocolUrl":"u1"}]}""")
        ProtocolCache.save("privacy_agreement", "earlier")
        start()
        // takeRequest waits for the request, and the sleep gives the code-500 answer time to be
        // handled; the earlier link must remain.
        server.takeRequest()
        Thread.sleep(300)
        assertEquals("earlier", ProtocolCache.get("privacy_agreement"))
    }
}
