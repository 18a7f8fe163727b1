/*
 * Saving a null url removes the key, and get returns null for any key never saved.
 */
package app.util.core

import app.utils.common.SpUtils

/** The agreement links by key, kept for later starts. */
object ProtocolCache {
    fun save(key: String, url: String?) = SpUtils.sp.edit().putString(key, url).apply()

    fun get(key: String): String? = SpUtils.sp.getString(key, null)
}
