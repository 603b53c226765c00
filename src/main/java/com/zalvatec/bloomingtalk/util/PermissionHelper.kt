/*
 * Picks the camera and media permissions that the running Android version needs, reports which of
 * them are still missing, and interprets a grant-result callback. checkPermission must run before
 * getPermissionList, which returns null until then.
 */
package com.zalvatec.bloomingtalk.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class PermissionHelper(private val activity: Activity) {
    /**
     * API 33 and up needs the per-media read permissions; API 29 to 32 (above P) needs only read
     * storage; API 28 and below also needs write storage.
     */
    private val permissions: Array<out String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    private var permissionList : ArrayList<String>? = null
    private val MULTIPLE_PERMISSIONS: Int = 1023

    fun checkPermission() : Boolean {
        // A new list on each call drops entries that were granted since the last check.
        permissionList = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionList!!.add(permission)
            }
        }

        return permissionList!!.isEmpty()
    }

    fun permissionResult(requestCode: Int,
                                 permissions: Array<String?>,
                                 grantResults: IntArray
    ) : Boolean
    {
        // Only results carrying this request code are checked; any other code, or an empty result
        // array, falls through to true.
        if (requestCode == MULTIPLE_PERMISSIONS && (grantResults.isNotEmpty()) ) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED){
                    return false
                }
            }
        }

        return true
    }

    fun getPermissionList() : ArrayList<String>? {
        return permissionList
    }
}
