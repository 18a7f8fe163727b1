/*
 * The data of the update answer; either field is null when the JSON lacks it.
 */
package com.appcore.model

class UpdateInfo(val versionId: String?, val downloadUrl: String?)
