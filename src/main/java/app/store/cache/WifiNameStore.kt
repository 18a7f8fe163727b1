/*
 * A single in-memory name for the process: it starts null, and nothing here keeps it across
 * starts.
 */
package app.store.cache

/** The name of the WiFi network the home screen shows as connected. */
class WifiNameStore {
    var name: String? = null

    companion object {
        private val instance = WifiNameStore()

        fun getInstance() = instance
    }
}
