/*
 * Builds a text field from BasicTextField, drawing its background, border, placeholder and icons
 * in the decorationBox. The same size modifier goes on both the field and the decoration row, so
 * the filled area follows height or minHeight. AppTextField is a thinner entry point that forwards
 * to AppInput and leaves everything else at AppInput's defaults.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Design-system text input: a filled field with an optional border, placeholder and leading or
 * trailing icon. A fixed [height] wins over [minHeight]; with neither, the field wraps its text.
 * The border turns to the error colour while [isError].
 */
@Composable
fun AppInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    placeholderColor: Color = AppColors.coolGrey600,
    textStyle: TextStyle = AppTypography.body,
    textColor: Color = AppColors.coolGrey1500,
    isError: Boolean = false,
    enabled: Boolean = true,
    backgroundColor: Color = AppColors.coolGrey50,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 1.dp,
    cursorColor: Color = AppColors.primary600,
    shape: Shape = RoundedCornerShape(8.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    height: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    singleLine: Boolean = minHeight == Dp.Unspecified,
    focusRequester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // While isError is false, the caller's border colour is used. With the default transparent
    // colour, its alpha is 0 and the decoration draws no border at all.
    val border = inputBorderColor(isError, borderColor, AppColors.error)
    // A fixed height wins over minHeight. For example, height 160dp with minHeight 48dp gives
    // exactly 160dp, and minHeight alone lets the field grow past 48dp.
    val sizeModifier = when {
        height != Dp.Unspecified -> Modifier.height(height)
        minHeight != Dp.Unspecified -> Modifier.heightIn(min = minHeight)
        else -> Modifier
    }
    // The modifiers apply in this order: the caller's modifier, then the size, then the optional
    // focus requester. singleLine defaults to true unless minHeight is given, and single-line text
    // is centred vertically, while multi-line text sits at the top.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .then(sizeModifier)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        enabled = enabled,
        textStyle = textStyle.copy(color = textColor),
        cursorBrush = SolidColor(cursorColor),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        singleLine = singleLine,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .then(sizeModifier)
                    .background(backgroundColor, shape)
                    .then(if (border.alpha > 0f && borderWidth > 0.dp) Modifier.border(borderWidth, border, shape) else Modifier)
                    .padding(contentPadding),
                verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
            ) {
                // The icons get the placeholder colour as their content colour. The placeholder
                // itself sets its colour directly in its style.
                CompositionLocalProvider(LocalContentColor provides placeholderColor) {
                    if (leadingIcon != null) {
                        leadingIcon()
                        Spacer(Modifier.width(8.dp))
                    }
                    // The weighted box takes the width the icons leave over, and inside it the
                    // placeholder and the text are stacked.
                    Box(Modifier.weight(1f)) {
                        // The placeholder shows only while the field is empty.
                        if (value.isEmpty() && placeholder.isNotEmpty()) {
                            // A single-line field cuts the placeholder to one line, and a
                            // multi-line field shows all of it.
                            Text(text = placeholder, style = textStyle.copy(color = placeholderColor), maxLines = if (singleLine) 1 else Int.MAX_VALUE)
                        }
                        // The text field is placed after the placeholder, so it is drawn on top of
                        // it.
                        innerTextField()
                    }
                    // The spacer goes before the trailing icon, mirroring the leading icon's
                    // spacer after it.
                    if (trailingIcon != null) {
                        Spacer(Modifier.width(8.dp))
                        trailingIcon()
                    }
                }
            }
        },
    )
}

/** The border colour of an input: the error colour while in error, else the given border. */
internal fun inputBorderColor(isError: Boolean, borderColor: Color, errorColor: Color): Color =
    if (isError) errorColor else borderColor

/** A text field in the [AppInput] look with content after the text. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    backgroundColor: Color = AppColors.coolGrey50,
    shape: Shape = RoundedCornerShape(8.dp),
    focusRequester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Only the listed values are forwarded, so minHeight stays unspecified and the field is
    // single-line. In ReportScreen's 160dp field, the text therefore sits centred vertically.
    // Without an isError value, no border is drawn.
    AppInput(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = placeholder,
        backgroundColor = backgroundColor,
        shape = shape,
        focusRequester = focusRequester,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        trailingIcon = trailingContent,
    )
}
