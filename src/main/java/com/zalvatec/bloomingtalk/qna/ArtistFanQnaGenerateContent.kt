/*
 * Renders a screen that lists generated fan Q&A replies and ends with one button that acts on all
 * of them. Each card shows the fan's name, the original message and the generated reply. The
 * screen holds no state of its own: the reply list, the loading flag and the editing index come
 * from the caller. Back, edit, dismiss, save and CTA actions go back out through callbacks.
 * Tapping a card's edit icon reports that card's index, and when the caller passes it back as
 * editingIndex, an edit sheet opens for that reply.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import app.model.FanQaGeneratedReply

/**
 * A null editingIndex means no sheet is shown. Saves are reported as (index, newText), so the
 * caller must update generatedReplies for the change to appear here.
 */
@Composable
fun ArtistFanQnaGenerateScreen(
    generatedReplies: List<FanQaGeneratedReply>,
    isLoading: Boolean,
    editingIndex: Int?,
    onBackClick: () -> Unit,
    onEditReply: (Int) -> Unit,
    onEditDismiss: () -> Unit,
    onEditReplyChanged: (Int, String) -> Unit,
    onCtaClick: () -> Unit,
) {
    val context = LocalContext.current

    // Every label is looked up in the fixed "group_d_m" group, and a missing string becomes empty
    // text. The lambda is remembered per context, so recompositions reuse the same function.
    val tr: (String, Map<String, String>?) -> String = remember(context) {
        { key, params -> getStoredString(context, "group_d_m", key, params).orEmpty() }
    }

    // The size check skips the sheet when the index is past the end. For example, editingIndex 3
    // with three replies shows no sheet instead of failing on generatedReplies[3].
    if (editingIndex != null && editingIndex < generatedReplies.size) {
        val editingReply = generatedReplies[editingIndex]
        // The sheet is declared ahead of the screen Column. onSave is remembered with editingIndex
        // as a key, so moving to another reply rebuilds the lambda with the new index instead of
        // saving into the old one.
        FanQnaEditBottomSheet(
            item = editingReply,
            onDismiss = onEditDismiss,
            onSave = remember(onEditReplyChanged, editingIndex) {
                { text -> onEditReplyChanged(editingIndex, text) }
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .statusBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
            Text(
                text = tr("group_dm_6_title", null),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors2.black,
                fontWeight = FontWeight.Bold,
                style = AppTypography.body.copy(
                    fontSize = 18.sp,
                ),
            )
        }
        HorizontalDivider(color = AppColors2.coolGrey100)
        Text(
            text = tr("group_dm_6_text", null),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp),
            color = AppColors2.coolGrey1000,
            lineHeight = 22.sp,
            style = AppTypography.body.copy(
                fontSize = 14.sp,
            ),
        )
        // The spinner replaces the list only while loading with nothing to show yet. If replies
        // already exist, they stay visible, and only the button shows loading.
        if (isLoading && generatedReplies.isEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = AppColors2.primary600,
                )
            }
        } else {
            // weight(1f) gives the list all height left between the header text and the bottom
            // button, so the button stays at the bottom and the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each card's edit lambda is remembered by index and callback, so a card keeps the
                // same onEdit across recompositions unless either one changes.
                itemsIndexed(generatedReplies) { index, generated ->
                    ReplyCard(
                        generated = generated,
                        onEdit = remember(onEditReply, index) { { onEditReply(index) } },
                    )
                }
                // Trailing space after the last card, so it does not sit flush against the button
                // area.
                item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label receives the reply count as the receiver_count parameter; with five
            // replies it gets "5". While isLoading is true the button is disabled and shows its
            // loading state, which also blocks repeat taps.
            AppButton(
                text = tr(
                    "group_dm_6_cta",
                    mapOf("receiver_count" to generatedReplies.size.toString()),
                ),
                onClick = onCtaClick,
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                enabled = !isLoading,
                loading = isLoading,
                textStyle = AppTypography.body.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
                contentPadding = PaddingValues(vertical = 14.dp),
            )
        }
    }
}

/**
 * Shows one fan's name, then their message in a grey bubble, then the generated reply in a tinted
 * bubble with an edit icon. Both texts stop at two lines with an ellipsis, and only the icon
 * responds to taps.
 */
@Composable
private fun ReplyCard(generated: FanQaGeneratedReply, onEdit: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
    ) {
        Text(
            text = generated.userName,
            modifier = Modifier.padding(bottom = 8.dp),
            color = AppColors2.coolGrey800,
            fontWeight = FontWeight(500),
            style = AppTypography.body.copy(
                fontSize = 14.sp,
            ),
        )
        // The message bubble leaves its bottom-start corner square and the reply bubble leaves its
        // bottom-end corner square, so the two read as opposite sides of a conversation.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppColors2.coolGrey50,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp),
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = generated.originalText,
                color = AppColors2.coolGrey1500,
                lineHeight = 20.sp,
                style = AppTypography.body.copy(
                    fontSize = 14.sp,
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppColors2.primary100,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 12.dp),
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the reply text the width left over after the 12dp icon, so long
            // replies truncate instead of pushing the icon out of the row.
            Text(
                text = generated.reply,
                color = AppColors2.coolGrey1500,
                lineHeight = 20.sp,
                style = AppTypography.body.copy(
                    fontSize = 14.sp,
                ),
                modifier = Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The tap target is just the 12dp icon, and the remembered interaction source lasts as
            // long as this card.
            Icon(
                painter = painterResource(DrawableResources.ic_fan_qna_edit),
                contentDescription = "Edit",
                tint = AppColors2.coolGrey1000,
                modifier = Modifier
                    .size(12.dp)
                    // No ripple on the small edit icon
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onEdit,
                    ),
            )
        }
    }
}
