/*
 * The same four fields that VersionUpdateDialog's constructor takes, all nullable.
 */
package com.qieur.azncnd

class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
