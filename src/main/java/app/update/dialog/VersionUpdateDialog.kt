/*
 * Any constructor value may be null. A null versionId shows as the text null in the title, and a
 * null mustUpdate counts as optional.
 */
package app.update.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/** Offers a newer version; its button opens the download link. A must-update can't be dismissed otherwise. */
class VersionUpdateDialog(
    activity: Activity,
    versionId: String?,
    versionBody: String?,
    downloadUrl: String?,
    mustUpdate: Boolean?
) : AlertDialog(activity) {
    init {
        setTitle("发现新版本 V$versionId")
        setMessage(versionBody)
        setCancelable(mustUpdate != true)
        // The positive button also closes the dialog after opening the link, even for a
        // must-update.
        setButton(BUTTON_POSITIVE, "立即更新") { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
