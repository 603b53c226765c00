package com.zalvatec.bloomingtalk.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.util.Locale

object AppTypography {
    val h1 = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Black,
        fontSize = 32.sp,
        lineHeight = 40.sp,
        letterSpacing = 0.sp
    )

    val h2 = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    val h3 = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    val h4 = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    /**
     * lineHeight is left unspecified, so lines follow the font's own spacing instead of a fixed
     * height.
     */
    val h5 = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 15.sp,
        letterSpacing = 0.sp
    )

    val body = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    /**
     * 12.sp text on a 24.sp line gives a line twice the font size.
     */
    val subtext = TextStyle(
        fontFamily = AppFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    // Chinese text uses a lighter emphasis weight than other languages.
    val localizedFontWeight: FontWeight
        get() = if (LocalizedStrings.currentLanguage() == Locale.CHINESE.language) {
            // Medium is weight 500, one step below SemiBold's 600. The language is read on every
            // access, so a language change applies at the next read.
            FontWeight.Medium
        } else {
            FontWeight.SemiBold
        }
}
