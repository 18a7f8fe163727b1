/*
 * Exposes an implementer's WifiHomeFragment as a read-only property; it declares nothing else.
 */
package app.fragment.launch

import app.ui.fragment.launch.WifiHomeFragment

interface ScanPermissionHandler {
    val fragment: WifiHomeFragment
}
