/*
 * Places a watermark at the bottom-end corner of the given BoxScope, padded by getWatermarkMargin.
 * It renders nothing when showWatermark is false.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun WatermarkContent(
    chatRatioImage: BoxScope,
    showWatermark: Boolean
) {
    if (showWatermark) {
        ChatWatermark(
            modifier = with(chatRatioImage) {
                Modifier.align(Alignment.BottomEnd)
            }
                .padding(getWatermarkMargin())
        )
    }
}
