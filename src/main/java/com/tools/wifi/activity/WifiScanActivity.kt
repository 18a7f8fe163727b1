package com.tools.wifi.activity

import androidx.appcompat.app.AppCompatActivity

/** A page that shows its title (the manifest's label). */
class WifiScanActivity : AppCompatActivity()
