/*
 * Checks two theme rules directly, with no screen: the input border colour chosen from the error
 * flag, and the emphasis weight that AppTypography picks for the running language.
 */
package com.zalvatec.bloomingtalk.theme

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeRulesTest {

    @Test
    fun errorBorderWinsAndEmphasisFollowsLanguage() {
        // When isError is true, errorColor wins whatever borderColor is.
        assertEquals(Color.Red, inputBorderColor(isError = true, borderColor = Color.Gray, errorColor = Color.Red))
        assertEquals(Color.Gray, inputBorderColor(isError = false, borderColor = Color.Gray, errorColor = Color.Red))
        // The test device runs in English: semi-bold emphasis, not the lighter Chinese weight.
        assertEquals(FontWeight.SemiBold, AppTypography.localizedFontWeight)
    }
}
