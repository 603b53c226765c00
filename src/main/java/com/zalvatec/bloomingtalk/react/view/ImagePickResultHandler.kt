/*
 * Hands picked image results to the activity's one-shot imagePickCallback. If the "sensitive"
 * marker is present, it first shows a translated toast. The marker and any empty entries are
 * removed before the rest is delivered.
 */
package com.zalvatec.bloomingtalk.react.view

import android.widget.Toast
import com.zalvatec.bloomingtalk.util.Common

internal class ImagePickResultHandler(
    private val activity: MainActivity,
) : Function1<List<String>, Unit> {
    override fun invoke(
        result: List<String>,
    ) {
        if ("sensitive" in result) {
            Toast
                .makeText(
                    activity,
                    Common.getArtistTranslation(
                        activity,
                        "public",
                        "error_msg_sensitive_photo",
                    ),
                    Toast.LENGTH_SHORT,
                ).show()
        }

        activity.imagePickCallback?.invoke(result.filter { it != "sensitive" && it.isNotEmpty() })
        // Clearing the callback makes each registration fire at most once; later results are
        // dropped until a new callback is set.
        activity.imagePickCallback = null
    }
}
