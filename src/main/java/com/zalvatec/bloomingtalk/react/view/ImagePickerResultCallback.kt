/*
 * Cleans up picked image URLs and delivers them once to the activity's pending picker callback.
 */
package com.zalvatec.bloomingtalk.react.view

import android.widget.Toast

import com.zalvatec.bloomingtalk.util.Common

internal class ImagePickerResultCallback(
    private val activity: MainActivity,
) : (List<String>) -> Unit {
    override fun invoke(urls: List<String>) {
        // A "sensitive" entry marks a rejected photo, so a toast is shown and the entry is
        // filtered out below along with empty strings.
        if (urls.contains("sensitive")) {
            Toast.makeText(
                activity,
                Common.getArtistTranslation(activity, "public", "error_msg_sensitive_photo"),
                Toast.LENGTH_SHORT,
            ).show()
        }
        activity.imagePickerCallback?.invoke(urls.filter { it != "sensitive" && it.isNotEmpty() })
        // Clearing the callback drops any later result until a new callback is set.
        activity.imagePickerCallback = null
    }
}
