/*
 * Same shape as ScanPermissionHandler: an implementer hands out its WifiHomeFragment through a
 * read-only property.
 */
package app.main.fragment.launch

import app.ui.fragment.launch.WifiHomeFragment

interface LaunchOwner {
    val fragment: WifiHomeFragment
}
