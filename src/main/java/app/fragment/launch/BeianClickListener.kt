/*
 * Handles a tap on a settings row by handing showDialog a block that opens a fixed record-query
 * web page, with a title, through WebNavigator.
 */
package app.fragment.launch

import app.app.common.web.WebNavigator
import app.ui.fragment.launch.WifiHomeFragment
import app.util.dialog.showDialog
import app.widget.view.SettingItemView

class BeianClickListener(private val fragment: WifiHomeFragment) : SettingItemView.Callback {
    override fun onClick() {
        // requireActivity throws if the fragment is detached at click time.
        showDialog(fragment.requireActivity()) {
            WebNavigator.openUrl(
                fragment.requireActivity(),
                "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                "备案"
            )
        }
    }
}
