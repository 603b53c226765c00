/*
 * Callback that requests one permission through the given launcher, which reports the grant as a
 * Boolean.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.activity.compose.ManagedActivityResultLauncher

internal class StoragePermissionRequest(
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val permission: String,
) : () -> Unit {
    override fun invoke() {
        launcher.launch(permission)
    }
}
