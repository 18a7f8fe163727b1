/*
 * Exercises SettingsActivity: each row opens its page, saved agreement links reach the web page,
 * and the update check either offers a version or says it is the latest. Account deletion and
 * consent revocation clear the saved agreement and close the screen. A store channel hides
 * deletion, and the switch keeps its state in a new screen.
 */
package com.jf.wifi.followheart

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.update.dialog.VersionUpdateDialog
import app.util.core.ProtocolCache
import app.utils.common.SpUtils
import com.branovex.aszmxjd.oigosj.SettingsActivity
import com.branovex.aszmxjd.vnjgkjjd.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun started() = nextStarted()!!.component!!.className.substringAfterLast('.')

    @Test
    fun itemsOpenTheirPagesAndTheSavedAgreementLinks() {
        // Saved before the screen opens, so the user agreement row hands on this link.
        ProtocolCache.save("user_agreement", "https://a.example/user.html")
        val settings = open()
        assertEquals("V 1.0.0", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        settings.tap(R.id.rl_about)
        assertEquals("AboutActivity", started())
        settings.tap(R.id.rl_fb)
        assertEquals("FeedbackActivity", started())
        settings.tap(R.id.rl_user)
        val page = nextStarted()!!
        // Link and title are compared as one pair, so a failure shows both.
        assertEquals("https://a.example/user.html" to "用户协议", page.getStringExtra("url") to page.getStringExtra("title"))
        settings.tap(R.id.tv_ba)
        assertEquals("备案", nextStarted()!!.getStringExtra("title"))
        settings.tap(R.id.iv_pro_back)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun checkUpdateOffersANewerVersionElseSaysItIsTheLatest() {
        // One answer for each tap. Status 1 offers version 2.0; status 0 gives the latest-version
        // toast although its versionId is the same, so status decides here.
        server(
            """{"code":200,"data":{"status":1,"configValue":"{\"versionId\":\"2.0\",\"downloadUrl\":\"u\"}"}}""",
            """{"code":200,"data":{"status":0,"configValue":"{\"versionId\":\"2.0\"}"}}"""
        )
        val settings = open()
        settings.tap(R.id.rl_update)
        waitUntil { dialog() is VersionUpdateDialog }
        // The title is 发现新版本 V followed by versionId, here V2.0.
        assertEquals("发现新版本 V2.0", (dialog() as VersionUpdateDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        settings.tap(R.id.rl_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun deletingTheAccountClearsConsentAndExitsSoTheNextStartAsksAgain() {
        // Consent is saved first, so the deletion has something to clear.
        SpUtils.setAgreed(true)
        val settings = open()
        settings.tap(R.id.rl_delete)
        // Deletion asks twice; both confirmations come before the toast.
        click(BUTTON_POSITIVE)
        click(BUTTON_POSITIVE)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit follows three seconds of fake time, as the toast says.
        idle(3000)
        assertFalse(SpUtils.isAgreed())
        assertTrue(settings.isFinishing)
        // With consent cleared, a new splash shows a dialog again.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNotNull(dialog())
    }

    @Test
    fun revokingExitsButCancellingKeepsConsent() {
        SpUtils.setAgreed(true)
        val settings = open()
        settings.tap(R.id.rl_delete_user)
        // Cancelling keeps consent even after the three-second wait.
        click(BUTTON_NEGATIVE)
        idle(3000)
        assertTrue(SpUtils.isAgreed())
        settings.tap(R.id.rl_delete_user)
        click(BUTTON_POSITIVE)
        idle(3000)
        assertFalse(SpUtils.isAgreed())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun vivoChannelHidesAccountDeletion() {
        // The channel is set before the screen is built.
        setMeta("CHANNEL", "vivo_store")
        assertEquals(View.GONE, open().findViewById<View>(R.id.rl_delete).visibility)
    }

    @Test
    fun theSwitchIsShownAsSaved() {
        // A new screen must show the switch checked, so the tap on the first one has to be stored.
        open().tap(R.id.cb_switch)
        assertTrue(open().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }
}
