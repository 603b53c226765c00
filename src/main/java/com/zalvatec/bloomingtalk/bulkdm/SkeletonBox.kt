/*
 * Draws a loading placeholder box filled with coolGrey300 at the given alpha, with 4dp rounded
 * corners by default. The caller can animate alpha for a pulse and size the box through its
 * modifier.
 */
package com.zalvatec.bloomingtalk.bulkdm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    alpha: Float,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    Box(
        modifier = modifier.background(AppColors2.coolGrey300.copy(alpha), shape),
    )
}
