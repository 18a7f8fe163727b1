package com.appkit.pages.tool

import androidx.appcompat.app.AppCompatActivity

/** A page that shows its title (the manifest's label). */
class ToolActivity : AppCompatActivity()
