/*
 * Holds the under-age button label as one shared lambda. The lambda draws a translated
 * call-to-action in whatever content colour the button supplies.
 */
package com.zalvatec.bloomingtalk.underage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppTypography

// AppButton 에 전달하는 라벨 콘텐츠 람다를 싱글톤으로 보관합니다.
object UnderAgeSingletons {
    /**
     * The Color argument is the button's content colour, passed unchanged to the label.
     */
    val buttonContent: @Composable RowScope.(Color) -> Unit =
        { contentColor -> UnderAgeGoToStartButtonContent(contentColor) }

    // 버튼 콘텐츠 색상으로 번역된 라벨을 표시합니다.
    @Composable
    private fun UnderAgeGoToStartButtonContent(contentColor: Color) {
        // The style changes only the font size, and the colour comes from the button instead of
        // the style.
        TranslationText(
            file = "signup",
            key = "signup_9_minor_cta",
            textColor = contentColor,
            style = AppTypography.body.copy(fontSize = 16.sp)
        )
    }
}
