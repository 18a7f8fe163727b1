package app.main.fragment.launch

import com.appkit.pages.feature.FeatureActivity
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko.internals.AnkoInternals

class FeatureLaunchSupplier(val runnable: FeatureLaunchRunnable) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

        // Fetched at invoke time; requireActivity throws if the fragment has detached since.
        val activity = runnable.fragment.requireActivity()

        AnkoInternals.internalStartActivity(activity, FeatureActivity::class.java, emptyArray())
    }
}
