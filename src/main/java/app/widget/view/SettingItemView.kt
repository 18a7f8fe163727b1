/*
 * Holds only a nested one-method Callback; the class keeps no state.
 */
package app.widget.view

class SettingItemView {
    interface Callback {
        fun onClick()
    }
}
