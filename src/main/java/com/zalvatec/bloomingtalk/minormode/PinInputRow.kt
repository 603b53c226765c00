/*
 * Renders a four-box PIN entry in which a hidden text field takes keyboard input and a row of
 * boxes draws the digits from the caller's value. Edits pass through a filter in the field's
 * change callback, which forwards accepted text to onValueChange. The caller must pass that text
 * back as value for the boxes to update. One coroutine toggles a drawn cursor every 500 ms, and
 * another effect copies outside changes of value into the field state.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import kotlinx.coroutines.delay

@Composable
fun PinInputRow(
    value: String,
    onValueChange: (String) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    // Field state is kept apart from value so the selection can be held. The caret is pinned to
    // the end here and on every accepted edit, so input only appends at or deletes from the end.
    var fieldValue by remember {
        mutableStateOf(TextFieldValue(value, selection = TextRange(value.length)))
    }
    var showCursor by remember { mutableStateOf(true) }
    // These transparent handle and highlight colours are provided around the field below, so a
    // text selection on it shows nothing.
    val transparentSelectionColors = TextSelectionColors(
        handleColor = Color.Transparent,
        backgroundColor = Color.Transparent
    )

    LaunchedEffect(value) {
        // Replaces the field state only when the caller's value differs, such as a parent clearing
        // the PIN to empty. The echo of the field's own accepted edit matches and is skipped.
        if (fieldValue.text != value) {
            fieldValue = TextFieldValue(value, selection = TextRange(value.length))
        }
    }

    // Focuses the hidden field once, on first composition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    LaunchedEffect(Unit) {
        // Loops until the composable leaves composition, which cancels the effect; each toggle
        // recomposes the boxes.
        while (true) {
            delay(500)
            showCursor = !showCursor
        }
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(4) { idx ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .background(
                            color = colorResource(R.color.coolGrey50),
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    when {
                        // Boxes read the caller's value, not fieldValue, so they show only what
                        // the parent passed back. A value over four characters shows just its
                        // first four.
                        idx < value.length -> {
                            Text(
                                text = value[idx].toString(),
                                style = LocalTextStyle.current.copy(fontSize = 16.sp, textAlign = TextAlign.Center)
                            )
                        }
                        // The cursor marks the next empty box. For value "12", boxes 0 and 1 show
                        // digits, box 2 blinks "|" and box 3 stays blank. At four digits no box
                        // matches, so no cursor shows.
                        idx == value.length && showCursor -> {
                            Text(
                                text = "|",
                                style = LocalTextStyle.current.copy(
                                    fontSize = 20.sp,
                                    color = colorResource(R.color.primary600),
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
                }
            }
        }
        // Invisible text field that captures keyboard input for the boxes above
        CompositionLocalProvider(LocalTextSelectionColors provides transparentSelectionColors) {
            // Stacked over the row in the Box with alpha 0, so it stays focusable and receives
            // input while its text and caret stay unseen.
            BasicTextField(
                value = fieldValue,
                onValueChange = { newValue ->
                    if (newValue.text.length <= 4) {
                        // An edit longer than four characters is dropped whole. A non-digit is not
                        // stripped: if filtering shortens the text, the edit is rejected and
                        // fieldValue stays unchanged, so typing "a" after "12" leaves "12". Empty
                        // text passes, so deleting everything reaches onValueChange.
                        val filtered = newValue.text.filter { it.isDigit() }
                        if (filtered.length == newValue.text.length) {
                            // Rebuilds the value with the caret at the end, discarding any
                            // selection or caret move the edit carried.
                            fieldValue = TextFieldValue(
                                text = newValue.text,
                                selection = TextRange(newValue.text.length)
                            )
                            onValueChange(newValue.text)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0f)
                    .focusRequester(focusRequester),
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 16.sp,
                    color = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
                cursorBrush = SolidColor(Color.Transparent)
            )
        }
    }
}
