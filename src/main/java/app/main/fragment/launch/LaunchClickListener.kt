/*
 * On click, passes the owner's fragment activity, Launcher's default options, the constant 3 and a
 * RefreshAfterLaunchSupplier holding this listener to Launcher.launchAfterWithFlags.
 */
package app.main.fragment.launch

import android.view.View

import app.common.launch.Launcher

class LaunchClickListener(val owner: LaunchOwner) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = owner.fragment.requireActivity()
        val defaultOpts = Launcher.defaultOptions()
        val supplier = RefreshAfterLaunchSupplier(this)
        Launcher.launchAfterWithFlags(activity, defaultOpts, 3, supplier)
    }
}
