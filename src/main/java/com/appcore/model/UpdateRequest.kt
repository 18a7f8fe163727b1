/*
 * The update POST body, carrying the installed versionName.
 */
package com.appcore.model

class UpdateRequest(val versionName: String)
