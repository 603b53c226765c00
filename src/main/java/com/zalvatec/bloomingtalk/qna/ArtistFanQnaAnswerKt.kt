/*
 * Shows a full-screen form for answering a fan question and calls onSubmit with the typed answer.
 * The top-level screen owns the answer as TextFieldValue state. AnswerTextField gets that state
 * with a callback to update it, and the mention button rewrites it directly. Whether the IME
 * bottom inset is above zero decides which bottom bar appears: the submit button when the keyboard
 * is hidden, or the mention button when it is shown. Every visible string is looked up with
 * getStoredString in the "group_d_m" group, and a null result becomes an empty string.
 */
package com.zalvatec.bloomingtalk.qna

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString

@Composable
fun ArtistFanQnaAnswerScreen(
    receiverCount: Int,
    questionCode: String,
    isSubmitting: Boolean,
    onClose: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    val context = LocalContext.current
    // The IME bottom inset in pixels is read on every recomposition, so the bottom bar swaps as
    // soon as the keyboard opens or closes.
    val isKeyboardVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0

    // The state is a TextFieldValue rather than a String so the cursor position survives; the
    // mention insert below depends on selection.start. Plain remember keeps it across
    // recompositions but not across a recreated activity.
    var textValue by remember { mutableStateOf(TextFieldValue("")) }

    // Keyed on context, so the lambda is rebuilt only when the context changes.
    val localize = remember(context) {
        { key: String, args: Map<String, String>? ->
            localizeDmWithArgs(context, key, args)
        }
    }

    // imePadding on the outer column lifts the whole layout above the keyboard, so the bottom bar
    // stays visible while typing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white)
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
        ) {
            IconButton(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterStart),
            ) { ArtistFanAnswerComposables.answerCloseIconLambda() }

            Text(
                text = localize("group_dm_5_title", null),
                color = AppColors.black,
                fontWeight = FontWeight.Bold,
                style = AppTypography.body.copy(fontSize = 18.sp),
                modifier = Modifier.align(Alignment.Center),
            )
        }

        HorizontalDivider(color = AppColors.coolGrey100)

        // weight(1f) gives this scrolling area all height left over after the header and bottom
        // bar, which keeps the bottom bar pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // receiverCount is passed as text under the "receiver_count" argument, for example 12
            // becomes "12".
            Text(
                text = localize("group_dm_5_text", mapOf("receiver_count" to receiverCount.toString())),
                color = AppColors.coolGrey800,
                fontWeight = FontWeight(500),
                style = AppTypography.body.copy(fontSize = 14.sp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // questionCode is rendered as given, with no lookup or formatting.
            Text(
                text = questionCode,
                color = AppColors.coolGrey1500,
                fontWeight = FontWeight(500),
                lineHeight = 22.sp,
                style = AppTypography.body.copy(fontSize = 16.sp),
            )

            Spacer(modifier = Modifier.height(16.dp))

            AnswerTextField(
                value = textValue,
                onValueChange = { textValue = it },
            )

        }

        if (!isKeyboardVisible) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            ) {
                // Any non-empty text enables the button, including text made only of spaces, for
                // example " ". While isSubmitting is true the button stays disabled, so tapping it
                // does not call onSubmit again.
                val isAnswerButtonEnable = textValue.text.isNotEmpty() && !isSubmitting

                ReplyButton(
                    isEnabled = isAnswerButtonEnable,
                    onClick = { onSubmit(textValue.text) },
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Example: with text "hi there" and the cursor at 2, the result is "hi@@ there"
                // with the cursor at 4. Only selection.start is used, so a selected range is not
                // replaced; the token goes before it and the selection collapses to a caret.
                MentionFanButton(
                    onClick = {
                        // Insert the "@@" mention token at the cursor and move the cursor after it
                        val cursor = textValue.selection.start
                        val text = textValue.text
                        val newText = text.substring(0, cursor) + "@@" + text.substring(cursor)
                        textValue = TextFieldValue(newText, TextRange(cursor + 2))

                    },
                )
            }
        }
    }
}

/**
 * Full-width primary button with the CTA label; all enable logic comes from isEnabled.
 */
@Composable
private fun ReplyButton(
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val localize = remember(context) {
        { key: String -> localizeDmText(context, key) }
    }


    AppButton(
        text = localize("group_dm_5_cta"),
        variant = ButtonVariant.Primary,
        modifier = Modifier
            .fillMaxWidth(),
        enabled = isEnabled,
        textStyle = AppTypography.body.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
        contentPadding = PaddingValues(vertical = 12.dp),
        onClick = onClick,
    )
}

/**
 * Compact button with a leading mention icon, shown only while the keyboard is visible.
 */
@Composable
private fun MentionFanButton(
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val localize = remember(context) {
        { key: String ->
            localizeDmEditLabel(context, key)
        }
    }

    AppButton(
        text = localize("group_dm_5_edit_btn"),
        variant = ButtonVariant.Default,
        textStyle = AppTypography.body.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        leadingContent = ArtistFanAnswerComposables.answerMentionIconLambda,
        onClick = onClick,
    )
}

/**
 * A controlled field: it keeps no text of its own and shows exactly the value passed in, reporting
 * each edit through onValueChange. Its minimum height is 160dp, and it can grow taller with its
 * content.
 */
@Composable
private fun AnswerTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
) {
    val context = LocalContext.current
    val localize = remember(context) {
        { key: String ->
            localizeDmLabel(context, key)
        }
    }

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 160.dp)
            .background(AppColors.coolGrey50, RoundedCornerShape(12.dp))
            .padding(16.dp),
        textStyle = AppTypography.body.copy(color = AppColors.coolGrey1500),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder is drawn only while the text is empty. It sits in the same Box
                // as innerTextField, so the cursor appears on top of it.
                if (value.text.isEmpty()) {
                    Text(
                        text = localize("group_dm_5_placeholder"),
                        style = AppTypography.body.copy(
                            color = AppColors.coolGrey800,
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false,
                            ),
                        ),
                        modifier = Modifier.offset(x = 0.dp, y = (-2).dp),
                    )
                }
                innerTextField()
            }
        },
    )
}

/**
 * These lookup helpers use the same group. A missing key yields "" rather than null, so a Text is
 * still given a non-null string.
 */
private fun localizeDmText(context: Context, key: String): String =
    getStoredString(context, "group_d_m", key) ?: ""

private fun localizeDmLabel(context: Context, key: String): String =
    getStoredString(context, "group_d_m", key) ?: ""

private fun localizeDmEditLabel(context: Context, key: String): String =
    getStoredString(context, "group_d_m", key) ?: ""

/**
 * Same lookup as the helpers above, but it also passes args (which may be null) to
 * getStoredString.
 */
private fun localizeDmWithArgs(
    context: Context,
    key: String,
    args: Map<String, String>?,
): String = getStoredString(context, "group_d_m", key, args) ?: ""
