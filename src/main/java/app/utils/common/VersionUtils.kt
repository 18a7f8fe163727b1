/*
 * Compares versions without ever throwing, whatever the strings contain.
 */
package app.utils.common

object VersionUtils {
    // True when remote is a higher dotted version than current, part by part: 1.2.10 is newer than 1.2.9.
    fun isNewer(current: String, remote: String): Boolean {
        // A part that isn't a number, such as beta, counts as 0, so 1.2.beta equals 1.2.0.
        val a = current.split(".").map { it.toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0: 1.2 against 1.2.0 finds no difference and returns false.
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
