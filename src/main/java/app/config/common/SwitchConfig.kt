/*
 * isChecked reads and writes the switch_checked preference through SpUtils on every access and
 * holds no copy, so a value never set reads false.
 */
package app.config.common

import app.utils.common.SpUtils

/** The settings screen's switch, kept across starts. */
class SwitchConfig {
    var isChecked: Boolean
        get() = SpUtils.getBoolean("switch_checked")
        set(value) = SpUtils.put("switch_checked", value)

    companion object {
        private val instance = SwitchConfig()

        fun getInstance() = instance
    }
}
