/*
 * Puts WifiHomeFragment in as the whole content and tells it whether fine location is granted. It
 * does so at once when the permission is already granted, and otherwise when the permission answer
 * arrives.
 */
package com.branovex.aszmxjd

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.fragment.launch.WifiHomeFragment

class HomeActivity : AppCompatActivity() {
    private val fragment = WifiHomeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commit() runs later, so the grant may reach the fragment before it is attached.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            fragment.setLocationPermissionGranted(true)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any request code lands here; an empty grantResults, as when the request is interrupted,
        // counts as denied.
        fragment.setLocationPermissionGranted(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
    }
}
