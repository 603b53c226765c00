/*
 * Emits one grid cell per image into the caller's layout. Each cell is a square sized from the
 * column count that computeGridColumns gives for that index. A click reports the whole list plus
 * the tapped index.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ImageGridContent(
    images: List<String>,
    gridWidth: Float,
    showWatermark: Boolean,
    onClick: (List<String>, Int) -> Unit
) {
    images.forEachIndexed { index, imageUrl ->
        val columns = computeGridColumns(images.size, index)
        val spacing = if (columns == 2) 5.dp else 4.dp
        // gridWidth is read as dp. Example: gridWidth 240 with 2 columns gives 120.dp - 5.dp =
        // 115.dp cells; 3 columns give 80.dp - 4.dp = 76.dp.
        val cellWidth = (gridWidth / columns).dp - spacing
        ChatGridImage(
            modifier = Modifier
                .padding(0.5.dp)
                .size(cellWidth),
            imageUrl = imageUrl,
            showWatermark = showWatermark,
            onClick = { onClick(images, index) }
        )
    }
}
