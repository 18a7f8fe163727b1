/*
 * Records live only in memory, in call order, and the list grows with each call.
 */
package app.common.util

/** Each WiFi connection seen: when it came up and its signal strength in percent. */
object Stats {
    val records = ArrayList<Pair<Long, Int>>()

    fun record(time: Long, percent: Int) {
        records.add(time to percent)
    }
}
