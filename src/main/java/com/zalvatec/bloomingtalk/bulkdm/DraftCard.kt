/*
 * Shows a draft message as a tappable card and edits it in a modal bottom sheet. DraftCard only
 * reports taps through onEditClick, so the caller decides when to show DraftEditBottomSheet. The
 * sheet keeps its own TextFieldValue, seeded from initialText, and returns the edited string only
 * through onSave; dismissal goes to onDismiss. It reads the keyboard inset for two things:
 * scrolling the save button into view, and showing a button that inserts "@@" at the cursor. That
 * button appears only while the keyboard is up.
 */
package com.zalvatec.bloomingtalk.bulkdm

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch

@Composable
fun DraftCard(
    text: String,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(12.dp)
    val colors =
        CardDefaults.cardColors(
            containerColor = AppColors2.getCoolGrey50(),
        )
    val elevation =
        CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        )

    // Passing onClick to Card makes the whole surface the tap target, so a tap anywhere on the
    // card calls onEditClick, including on the text.
    Card(
        modifier = modifier,
        onClick = onEditClick,
        shape = shape,
        colors = colors,
        elevation = elevation,
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all width left after the icon, so long drafts wrap instead
            // of pushing the icon off the card.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                color = AppColors2.getCoolGrey1400(),
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                style = AppTypography.body.copy(fontSize = 14.sp),
            )
            // The icon has no click handler of its own; taps on it fall through to the card's
            // onClick.
            Icon(
                painter = painterResource(DrawableResources.ic_draft_edit),
                contentDescription = "초안 수정",
                tint = AppColors2.getCoolGrey1000(),
                modifier = Modifier.padding(12.dp),
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DraftEditBottomSheet(
    initialText: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet straight to full height, with no half-expanded stop.
    val sheetState =
        androidx.compose.material3.rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )
    // remember has no key, so initialText is read only on first composition; a new initialText
    // while the sheet is shown does not overwrite the user's edits, though the save check below
    // compares against the new value.
    var editText: TextFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                initialText,
            ),
        )
    }
    val density = LocalDensity.current
    // The bottom IME inset is in pixels, and any nonzero value counts as the keyboard being shown,
    // including frames where it is still animating.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val imeVisible = imeBottom > 0
    val scrollState = rememberScrollState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    // Keep the save button in view while the keyboard is shown.
    LaunchedEffect(imeVisible) {
        // The effect is keyed on the boolean rather than the inset, so it runs only when the
        // keyboard appears or hides, not on every inset change.
        if (imeVisible) {
            // This launches in the composable's scope rather than the effect's, so changing the
            // key does not cancel the scroll; it stops only when the sheet leaves composition.
            scope.launch { bringIntoViewRequester.bringIntoView() }
        }
    }

    // This local composable reads LocalContext where it is called and looks keys up under
    // "1_1_d_m". A null lookup becomes an empty string, so a missing key renders a blank label
    // rather than failing.
    @Composable
    fun getTranslateText(
        key: String,
        params: Map<String, String>? = null,
    ): String {
        val context = LocalContext.current
        return LocalizedStrings.getTranslation(context, "1_1_d_m", key, params) ?: ""
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors2.getWhite(),
    ) {
        // verticalScroll lets content scroll when the keyboard shrinks the sheet, and it is this
        // scroll container that bringIntoView moves. navigationBarsPadding keeps the bottom above
        // the system navigation bar.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .verticalScroll(scrollState)
                    .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = getTranslateText("one_dm_1_bulkdm_edit_label"),
                color = AppColors2.getCoolGrey900(),
                fontWeight = FontWeight.SemiBold,
                style = AppTypography.subtext,
                modifier =
                    Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    ),
            )
            // Storing the whole TextFieldValue keeps the cursor and selection, which the mention
            // button reads to know where to insert.
            TextField(
                value = editText,
                onValueChange = { editText = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                textStyle =
                    AppTypography.body.copy(
                        color = AppColors2.getCoolGrey1400(),
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    ),
                minLines = 4,
                shape = RoundedCornerShape(12.dp),
                colors =
                    TextFieldDefaults.colors(
                        focusedContainerColor = AppColors2.getCoolGrey50(),
                        unfocusedContainerColor = AppColors2.getCoolGrey50(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The button is disabled when the text is blank or unchanged. For example, with
            // initialText "Hi", both "Hi" and "   " disable it, while "Hi!" enables it. The
            // bringIntoViewRequester modifier marks this button as the target of the keyboard
            // effect.
            Button(
                onClick = { onSave(editText.text) },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .bringIntoViewRequester(bringIntoViewRequester),
                enabled = !editText.text.isBlank() && editText.text != initialText,
                shape = RoundedCornerShape(12.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = AppColors2.getPrimary600(),
                    ),
                contentPadding =
                    PaddingValues(
                        horizontal = 0.dp,
                        vertical = 16.dp,
                    ),
            ) {
                Text(
                    text = getTranslateText("one_dm_1_bulkdm_edit_cta"),
                    style = AppTypography.body,
                    fontWeight = FontWeight.SemiBold,
                )
            }

            // Extra spacing, a divider and the mention button are composed only while the keyboard
            // is visible, so hiding the keyboard removes them.
            if (imeVisible) {
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider(
                    color = AppColors2.getCoolGrey100(),
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The insertion uses selection.end, so if a range is selected the marker goes
                // after it and the selected text stays. Example: "Hello world" with the cursor at
                // 5 becomes "Hello@@ world", with the cursor at 7.
                Button(
                    onClick = {
                        // Insert the mention marker at the cursor and move the cursor past it.
                        val selectionStart = editText.selection.end
                        val textBefore = editText.text.substring(0, selectionStart)
                        val textAfter = editText.text.substring(selectionStart)
                        val mentionText = "@@"
                        val result = textBefore + mentionText + textAfter
                        editText =
                            TextFieldValue(
                                text = result,
                                selection = TextRange(selectionStart + mentionText.length),
                            )
                    },
                    modifier =
                        Modifier
                            .padding(
                                horizontal = 16.dp,
                            ),
                    shape = RoundedCornerShape(50.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = AppColors2.getPrimary100(),
                            contentColor = AppColors2.getPrimary500(),
                        ),
                    contentPadding =
                        PaddingValues(
                            horizontal = 12.dp,
                            vertical = 6.dp,
                        ),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Color.Unspecified keeps the drawable's own colors instead of tinting it
                        // with the button's contentColor.
                        Icon(
                            painter = painterResource(DrawableResources.ic_mention_transparent),
                            contentDescription = null,
                            tint = androidx.compose.ui.graphics.Color.Unspecified,
                        )
                        Text(
                            text = getTranslateText("one_dm_1_bulkdm_edit_btn"),
                            modifier = Modifier.padding(start = 8.dp),
                            style = AppTypography.body.copy(fontSize = 16.sp),
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
                // This spacer adds to the column's own 16dp bottom padding, leaving extra room
                // under the mention button only in keyboard mode.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
