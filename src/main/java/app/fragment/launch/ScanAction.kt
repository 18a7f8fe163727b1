/*
 * When invoked, this no-argument function starts WifiScanActivity from the handler fragment's
 * activity through Anko, passing no extras.
 */
package app.fragment.launch

import com.tools.wifi.activity.WifiScanActivity
import org.jetbrains.anko.internals.AnkoInternals

class ScanAction(private val owner: ScanPermissionHandler) : Function0<Unit> {
    override fun invoke() {
        AnkoInternals.internalStartActivity(owner.fragment.requireActivity(), WifiScanActivity::class.java, arrayOf<Pair<String, Any?>>())
    }
}
