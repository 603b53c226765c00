package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The button shell under the name some screens use: the content overload of [AppButton], whose
 * content receives the resolved content colour.
 */
@Composable
fun AppButtonCore(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Default,
    isPill: Boolean = true,
    enabled: Boolean = true,
    loading: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 14.dp),
    minHeight: Dp = 0.dp,
    content: @Composable RowScope.(Color) -> Unit,
) = AppButton(onClick, modifier, variant, isPill, enabled, loading, contentPadding, minHeight, content)
