/*
 * Handles a tap on a settings row by passing showDialog a block that starts WifiSettingsActivity.
 */
package app.fragment.launch

import android.content.Intent
import app.ui.fragment.launch.WifiHomeFragment
import app.util.dialog.showDialog
import app.widget.view.SettingItemView
import com.tools.wifi.activity.WifiSettingsActivity

class SettingsClickListener(private val fragment: WifiHomeFragment) : SettingItemView.Callback {
    override fun onClick() {
        showDialog(fragment.requireActivity()) {
            val intent = Intent(fragment.activity, WifiSettingsActivity::class.java)
            // The nullable activity is used here, so nothing starts if the fragment has detached
            // by the time the block runs.
            fragment.activity?.startActivity(intent)
        }
    }
}
