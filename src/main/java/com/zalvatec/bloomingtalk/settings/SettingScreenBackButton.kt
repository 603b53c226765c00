/*
 * Shows a back-arrow icon button that runs the supplied onBackPress callback on click; the icon
 * has no content description, so no spoken label is attached to it.
 */
package com.zalvatec.bloomingtalk.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class SettingScreenBackButton(
    private val onBackPress: () -> Unit
) {

    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onBackPress,
            content = {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        )
    }
}
