/*
 * When the action fires, hands the fragment's activity and a FeatureLaunchSupplier wrapping this
 * runnable to Launcher.launchAfter.
 */
package app.main.fragment.launch

import app.common.launch.Launcher
import app.ui.fragment.launch.WifiHomeFragment
import app.util.callback.Callbacks

class FeatureLaunchRunnable(val fragment: WifiHomeFragment) : Callbacks.Action {
    override fun onAction() {

        Launcher.launchAfter(fragment.requireActivity(), FeatureLaunchSupplier(this))
    }
}
