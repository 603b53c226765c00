/*
 * Holds one static composable lambda in RowScope that renders the translated setting_minor_3_cta
 * text from the settings file in white.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText

internal object ComposableSingletonsMinorModePasswordConfirmScreenKt {
    /**
     * The style copies the ambient LocalTextStyle and overrides only the font size to 16 sp, so
     * the other inherited properties stay.
     */
    @JvmStatic
    val lambda1: @Composable RowScope.() -> Unit = { TranslationText(
        file = "settings",
        key = "setting_minor_3_cta",
        textColor = colorResource(id = R.color.white),
        style = LocalTextStyle.current.copy(fontSize = 16.sp),
    ) }
}
