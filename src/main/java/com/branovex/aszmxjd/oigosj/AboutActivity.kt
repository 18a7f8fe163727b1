package com.branovex.aszmxjd.oigosj

import androidx.appcompat.app.AppCompatActivity

/** A page that shows its title (the manifest's label). */
class AboutActivity : AppCompatActivity()
