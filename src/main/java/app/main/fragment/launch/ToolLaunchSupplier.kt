package app.main.fragment.launch

import com.appkit.pages.tool.ToolActivity
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko.internals.AnkoInternals

class ToolLaunchSupplier(val runnable: ToolLaunchRunnable) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

        val activity = runnable.fragment.requireActivity()

        // Starts ToolActivity with no extras; requireActivity above throws if the fragment is
        // detached.
        AnkoInternals.internalStartActivity(activity, ToolActivity::class.java, emptyArray())
    }
}
