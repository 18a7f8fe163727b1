/*
 * The config data that SettingViewModel keeps in its LiveData.
 */
package com.qieur.azncnd

class ConfigResponse(val configValue: String?, val status: Int)
