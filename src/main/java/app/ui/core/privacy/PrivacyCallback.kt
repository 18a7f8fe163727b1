/*
 * PrivacyDialog calls onAgree or onDisagree, one call per tap on its two buttons.
 */
package app.ui.core.privacy

interface PrivacyCallback {
    fun onAgree()

    fun onDisagree()
}
