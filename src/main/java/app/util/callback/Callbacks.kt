/*
 * Nests a one-method Action interface, reached as Callbacks.Action; Callbacks itself declares
 * nothing.
 */
package app.util.callback

interface Callbacks {
    interface Action {
        fun onAction()
    }
}
