/*
 * When invoked, starts FeatureActivity from the runnable's fragment's activity with no intent
 * extras, and requireActivity throws if that fragment is detached.
 */
package app.main.fragment.launch

import com.appkit.pages.feature.FeatureActivity
import org.jetbrains.anko.internals.AnkoInternals

class FeatureLaunchSupplier(val runnable: FeatureLaunchRunnable) : () -> Unit {
    override fun invoke() {

        val activity = runnable.fragment.requireActivity()

        AnkoInternals.internalStartActivity(activity, FeatureActivity::class.java, emptyArray())
    }
}
