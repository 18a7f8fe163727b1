/*
 * When invoked, starts ToolActivity from the runnable's fragment's activity with an empty Anko
 * parameter array, so no intent extras are added.
 */
package app.main.fragment.launch

import com.appkit.pages.tool.ToolActivity
import org.jetbrains.anko.internals.AnkoInternals

class ToolLaunchSupplier(val runnable: ToolLaunchRunnable) : () -> Unit {
    override fun invoke() {

        val activity = runnable.fragment.requireActivity()

        AnkoInternals.internalStartActivity(activity, ToolActivity::class.java, emptyArray())
    }
}
