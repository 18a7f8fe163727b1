package com.app.core.ui

import androidx.appcompat.app.AppCompatActivity

/** A page that shows its title (the manifest's label). */
class ResultActivity : AppCompatActivity()
