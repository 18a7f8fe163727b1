/*
 * Each screen is built from the intent the previous one started, and the looper is idled for four
 * seconds of fake time so delayed starts fire. The walk ends after five screens or at an intent
 * without a component, such as a system settings action.
 */
package com.jf.wifi.followheart

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start, not part of the test run: opens the app the way the launcher does and prints
 * what each screen shows. -Dstart.agree=true answers the privacy dialog with 同意.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @After
    fun stop() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        // screens++ counts before the body, so screens is 1 on the first screen; the limit of five
        // stops screens that start each other from looping forever.
        while (intent?.component != null && screens++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Runs the work posted during start-up before the texts are read.
            shadowOf(Looper.getMainLooper()).idle()
            println("== ${type.simpleName}")
            println("   shows: " + texts(activity.window.decorView))
            for (dialog in openDialogs()) {
                println("   dialog: " + texts(dialog.window!!.decorView))
                // Only dialogs on the first screen are answered, and a dialog that is not an
                // AppCompat AlertDialog is left alone.
                if (screens == 1 && System.getProperty("start.agree") == "true") {
                    (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(Dialog.BUTTON_POSITIVE)?.performClick()
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // The next recorded start; null ends the loop.
            intent = shadowOf(app).nextStartedActivity
            println("   then starts: " + (intent?.component?.className ?: intent?.action ?: "nothing") + (if (activity.isFinishing) ", and closes" else ""))
        }
    }

    /**
     * All dialogs shown so far, keeping those still showing.
     */
    private fun openDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Depth-first in child order; a hidden view is dropped with its whole subtree, and blank texts
     * are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
