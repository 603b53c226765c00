package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A radio mark: a grey ring, or a primary ring with a primary dot when [selected]. */
@Composable
fun AppRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    val ring = if (selected) AppColors.primary600 else AppColors.coolGrey300
    Box(
        modifier = modifier.size(size).border(1.5.dp, ring, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            Box(Modifier.size(size / 2).background(AppColors.primary600, CircleShape))
        }
    }
}
