/*
 * Shows a full-screen editor for a label that has Chinese and English text, with one underlined
 * input for each language. The overlay keeps no text of its own. Each keystroke builds a copy of
 * the passed-in LocalizedText with only that language's field replaced, and hands the copy to the
 * caller. The inputs show only what the caller passes back in `value`. UnderlinedField draws each
 * input with a placeholder on top while it is empty, and drawUnderline paints the line under its
 * text.
 */
package com.zalvatec.bloomingtalk.artistprofile.my.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.model.ArtistProfileModel.LocalizedText
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString

private const val SCRIM_ALPHA = 0.5f
/**
 * Applied inside the Column after imePadding, so it narrows the fields but does not change how the
 * keyboard offset is measured.
 */
private val HORIZONTAL_PADDING = 46.dp
private val FIELD_GAP = 32.dp
private val UNDERLINE_WIDTH = 1.dp

/**
 * Full-screen overlay editor for a [LocalizedText] label. Dims the surrounding UI (50% scrim)
 * and shows two underlined inputs (Chinese, English) vertically centred.
 *
 * The scrim absorbs taps so they don't reach the underlying screen; the first field
 * gains focus on appearance to immediately bring up the keyboard.
 */
@Composable
fun LocalizedTextEditOverlay(
    value: LocalizedText,
    onValueChange: (LocalizedText) -> Unit,
) {
    val context = LocalContext.current
    val firstFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the overlay enters composition. Later
    // recompositions do not pull focus back from the English field. The effect runs after
    // composition, when the requester is already attached to the first field.
    LaunchedEffect(Unit) { firstFocusRequester.requestFocus() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.black.copy(alpha = SCRIM_ALPHA))
            // Intercept the taps that fall on the scrim so they don't reach the screen below.
            .clickable(enabled = true, onClick = {
                // Swallow taps on the scrim.
            }),
        contentAlignment = Alignment.TopStart,
    ) {
        // imePadding comes first, so the column shrinks by the keyboard height. CenterVertically
        // then centres the two fields, with a 32dp gap between them, in the space above the
        // keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .padding(horizontal = HORIZONTAL_PADDING),
            verticalArrangement = Arrangement.spacedBy(FIELD_GAP, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            UnderlinedField(
                value = value.zh,
                onValueChange = { onValueChange(value.copy(zh = it)) },
                placeholder = getStoredString(context, "me_profile", "Me_1_text_1") ?: "",
                modifier = Modifier.focusRequester(firstFocusRequester),
            )
            UnderlinedField(
                value = value.en,
                onValueChange = { onValueChange(value.copy(en = it)) },
                placeholder = getStoredString(context, "me_profile", "Me_1_text_2") ?: "",
            )
        }
    }
}

@Composable
private fun UnderlinedField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The Box stacks the placeholder over the field. Both use the same 10dp vertical padding so
    // the placeholder lines up with typed text. The caller's modifier goes on the BasicTextField,
    // so a focusRequester targets the editable field and not the Box.
    Box(modifier = Modifier.fillMaxWidth()) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .drawBehind { drawUnderline(this) },
            textStyle = TextStyle(
                color = AppColors2.white,
                fontSize = AppTypography.body.fontSize,
                fontFamily = AppTypography.body.fontFamily,
            ),
            singleLine = true,
            cursorBrush = SolidColor(AppColors2.white),
        )
        // Shown only for an empty string, so a field holding only spaces shows no placeholder.
        if (value.isEmpty()) {
            Text(
                text = placeholder,
                color = AppColors2.white.copy(alpha = 0.5f),
                style = AppTypography.body,
                modifier = Modifier.padding(vertical = 10.dp),
            )
        }
    }
}

private fun drawUnderline(scope: DrawScope) {
    with(scope) {
        // The stroke is centred on y, so half of the 1dp width falls below the measured height.
        // `with(scope)` supplies the density that `toPx` needs.
        val y = size.height
        drawLine(
            color = Color.White,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = UNDERLINE_WIDTH.toPx(),
        )
    }
}
