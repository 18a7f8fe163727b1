/*
 * One row of the Receivers list: a name, possibly null, and whether it is the connected network.
 */
package com.scan.widget

class WifiItem(val name: String?, val isSelected: Boolean)
