/*
 * Holds the app's fixed text styles as shared values, plus aliases and variants derived from them
 * with copy, so each variant keeps its base style's font family. Only the emphasis weights are
 * getters that re-read the current language on every access. Styles built from them therefore pick
 * up a language change the next time they are read.
 */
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
     * No lineHeight is set here, so the default line height applies unless a derived style such as
     * title supplies one.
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
            FontWeight.Medium
        } else {
            FontWeight.SemiBold
        }

    // The same styles under the names other screens use.
    val heading1 get() = h1
    val heading2 get() = h2
    val heading3 get() = h3
    val heading4 get() = h4
    val heading5 get() = h5
    /**
     * Body's getter and getBody would both compile to a JVM method named getBody, clashing with
     * body's getter, so JvmName gives each one its own name.
     */
    val Body @JvmName("bodyAlias") get() = body
    @JvmName("bodyStyle") fun getBody() = body

    /**
     * Variants override only the listed fields. For example, headline keeps h1's Black weight and
     * becomes 28sp text on 36sp lines.
     */
    val headline = h1.copy(fontSize = 28.sp, lineHeight = 36.sp)
    val titleLarge = h3.copy(fontSize = 22.sp, lineHeight = 28.sp)
    val title = h5.copy(fontSize = 17.sp, lineHeight = 24.sp)
    val button = body.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val label = body.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp)
    val body2 = body.copy(fontSize = 14.sp, lineHeight = 20.sp)
    val subBody2 = body.copy(fontSize = 13.sp, lineHeight = 20.sp)
    val caption = subtext.copy(lineHeight = 16.sp)

    /**
     * semiBold is fixed, while the two properties below follow localizedFontWeight and can differ
     * by language.
     */
    val semiBold = FontWeight.SemiBold
    val emphasisWeight: FontWeight get() = localizedFontWeight
    val headerFontWeight: FontWeight get() = localizedFontWeight
}
