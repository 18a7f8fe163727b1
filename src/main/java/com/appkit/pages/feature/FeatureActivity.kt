package com.appkit.pages.feature

import androidx.appcompat.app.AppCompatActivity

/** A page that shows its title (the manifest's label). */
class FeatureActivity : AppCompatActivity()
