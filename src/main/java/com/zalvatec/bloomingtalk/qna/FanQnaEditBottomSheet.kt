/*
 * Shows a full-height modal bottom sheet where the user edits a generated fan Q&A reply and then
 * saves it. The edit lives in one TextFieldValue state held by FanQnaEditBottomSheet and is passed
 * down: the text field writes it, the save button reads it to decide whether it is enabled, and
 * the mention button rewrites it by inserting a marker at the cursor. The mention row appears only
 * while the keyboard's bottom inset is above zero. Every label is looked up through
 * getStoredString in the "group_d_m" group. Dismiss and save are only reported to the caller
 * through callbacks.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.FanQaGeneratedReply
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FanQnaEditBottomSheet(
    item: FanQaGeneratedReply,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Skipping the partially expanded state opens the sheet at full height, so the 160dp field and
    // the save button are not cut off halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val density = LocalDensity.current
    // This is read on each recomposition, so the mention row appears and disappears as the
    // keyboard inset changes.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    // remember has no key, so item.reply is read only once; passing a different item while the
    // sheet stays composed keeps the text already being edited.
    var editText by remember {
        mutableStateOf(TextFieldValue(item.reply))
    }
    // The mention button inserts this marker, and its length sets how far the cursor moves after
    // the insert.
    val mentionDMLabel = "@@"

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.white,
        dragHandle = null
    ) {
        // imePadding raises the whole column above the keyboard, so the save button and the
        // mention row stay visible while typing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                val context = LocalContext.current
                // A missing key gives an empty label rather than null, so Text always gets a
                // String.
                val localize = { key: String -> getStoredString(context, "group_d_m", key) ?: "" }
                Text(
                    text = localize("group_dm_6_edit_title"),
                    color = AppColors.coolGrey1000,
                    style = AppTypography.body
                )
            }

            Spacer(Modifier.height(8.dp))

            // Text field
            FanQnaEditTextField(
                value = editText,
                onValueChange = { editText = it }
            )

            // Save button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Only an empty string disables saving; text made only of spaces still counts as
                // non-empty and is passed to onSave as it is.
                FanQnaSaveButton(
                    enabled = editText.text.isNotEmpty(),
                    onClick = { onSave(editText.text) }
                )
            }

            // Mention fan button (shown when keyboard is visible)
            if (imeVisible) {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.coolGrey100
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The marker goes in at selection.start, and any selected text is kept, not
                    // replaced; for example "Hi there" with the cursor at 3 becomes "Hi @@there"
                    // with the cursor collapsed at 5. Building a new TextFieldValue also drops any
                    // IME composition range.
                    FanQnaMentionFanButton(
                        onClick = {
                            val input = editText
                            val cursor = input.selection.start
                            val before = input.text.substring(0, cursor)
                            val after = input.text.substring(cursor)
                            val newText = before + mentionDMLabel + after
                            val newPos = cursor + mentionDMLabel.length
                            editText = TextFieldValue(
                                text = newText,
                                selection = TextRange(newPos)
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the shared TextFieldValue and passes every edit back up; it keeps no state of its own.
 */
@Composable
private fun FanQnaEditTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit
) {
    Box(
        modifier = Modifier.padding(horizontal = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The decoration box only draws the inner field, so there is no placeholder; the grey
        // rounded background and the 16dp inner padding come from the modifier chain.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 160.dp)
                .background(
                    AppColors.coolGrey50,
                    RoundedCornerShape(12.dp)
                )
                .padding(16.dp),
            textStyle = AppTypography.body.copy(
                color = AppColors.coolGrey1500
            ),
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}

/**
 * Shows a localized label with a literal "@" before it and leaves all text changes to the caller's
 * onClick.
 */
@Composable
private fun FanQnaMentionFanButton(onClick: () -> Unit) {
    val context = LocalContext.current
    val localize = { key: String -> getStoredString(context, "group_d_m", key) ?: "" }
    AppButton(
        text = localize("group_dm_5_edit_btn"),
        onClick = onClick,
        variant = ButtonVariant.Default,
        textStyle = AppTypography.body.copy(
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        leadingContent = {
            Text(text = "@", style = AppTypography.body)
        }
    )
}

/**
 * Draws its own box rather than AppButton, so the disabled look comes only from the colours chosen
 * below.
 */
@Composable
private fun FanQnaSaveButton(enabled: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    val localize = { key: String -> getStoredString(context, "group_d_m", key) ?: "" }
    val containerColor = if (enabled) AppColors.primary600 else AppColors.coolGrey200
    val textColor = if (enabled) AppColors.white else AppColors.coolGrey600
    // Kept in remember so it persists across recompositions; with indication set to null there is
    // no ripple on press.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable is given enabled, so taps do nothing while the text is empty, even though the box
    // is still drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(containerColor, RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = localize("group_dm_6_edit_cta"),
            color = textColor,
            fontWeight = FontWeight.Medium,
            style = AppTypography.body.copy(fontSize = 16.sp)
        )
    }
}
