package app.main.fragment.launch

import app.common.launch.Launcher
import app.ui.fragment.launch.WifiHomeFragment

class RefreshAfterLaunchSupplier(val listener: LaunchClickListener) : () -> Unit {
    override fun invoke() {

        // The fragment is resolved through listener.owner only when this runs, not at click time.
        val fragment = listener.owner.fragment
        val activity = fragment.requireActivity()

        // Put the fragment back into its loading state and refresh it
        Launcher.launchAfter(activity, {
            fragment.setLoading(true)
            WifiHomeFragment.refresh(fragment)
        })
    }
}
