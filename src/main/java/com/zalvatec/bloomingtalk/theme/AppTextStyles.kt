package com.zalvatec.bloomingtalk.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Another name screens use for the [AppTypography] styles. */
typealias AppTextStyles = AppTypography

/** The top bar title style under its lower-case name. */
val appTopBarTitleStyle: TextStyle
    @Composable
    get() = AppTopBarTitleStyle

/** A screen title in a custom top bar: the top bar title style. */
@Composable
fun titleTextStyle(): TextStyle = AppTopBarTitleStyle

/** Styles named by design-system role, made from [AppTypography]. */
object AppTextStyle {
    val AppTitle1Regular: TextStyle get() = AppTypography.h5.copy(fontSize = 18.sp)
    val AppBody2Regular: TextStyle get() = AppTypography.body.copy(fontSize = 14.sp)
}
