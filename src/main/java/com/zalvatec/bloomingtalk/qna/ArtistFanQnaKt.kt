/*
 * Renders the artist's fan Q&A screen: a top bar with a back button and title, a divider, then
 * either an empty-state message or an intro line above a lazy list of question cards. The public
 * show functions forward to the private composables. addQnaItems hands each list index to
 * QnaItemContent, which looks up the item and renders QnaItemCard with a QnaReplyAction that
 * passes that item to onReply. All fixed texts are read from stored strings by key, and show as
 * empty text when a lookup returns null.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.FanQnaItem
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaComposables.artistFanBackIconLambda
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaComposables.artistFanSpacerLambda
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredText

/** 아티스트 DM Q&A 허브 */
@Composable
fun showArtistFanQnaScreen(list: List<FanQnaItem>, onBack: () -> Unit, onReply: (FanQnaItem) -> Unit) {
    // Public entry point that forwards its arguments unchanged to the private screen.
    ArtistFanQnaScreen(list = list, onBack = onBack, onReply = onReply)
}

@Composable
fun showQnaItemCard(item: FanQnaItem, onClick: () -> Unit) {
    // Public so that QnaItemContent, in another file, can render the private card.
    QnaItemCard(item = item, onClick = onClick)
}

@Composable
private fun ArtistFanQnaScreen(
    list: List<FanQnaItem>,
    onBack: () -> Unit,
    onReply: (FanQnaItem) -> Unit,
) {
    val appContext = LocalContext.current
    // The lookup is remembered per context, so the lambda is rebuilt only when the context
    // changes. A null lookup result becomes empty text rather than an error.
    val q = remember(appContext) { { key: String -> getStoredText(appContext, "group_d_m", key) ?: "" } }

    Column(
        modifier =
            Modifier.fillMaxSize()
                .background(AppColors2.white)
                .statusBarsPadding()
                .navigationBarsPadding(),
    ) {
        // The bar is 56 dp high. The back button is pinned to the start edge and the title is
        // centered across the full width, so the title's position does not depend on the button.
        Box(modifier = Modifier.fillMaxWidth().size(56.dp)) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterStart),
                content = artistFanBackIconLambda,
            )
            Text(
                text = q("group_dm_4_title"),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors2.black,
                fontWeight = FontWeight.Bold,
                style =
                    AppTypography.body.copy(
                        fontSize = 18.sp,
                    ),
            )
        }
        HorizontalDivider(color = AppColors2.coolGrey100)

        // For an empty list, only the message is shown, centered in the remaining height through
        // weight. The early return means no intro text or list is composed.
        if (list.isEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                Text(q("group_dm_4_text_3"), color = AppColors2.coolGrey800, style = AppTypography.body)
            }
            return@Column
        }

        Text(
            text = q("group_dm_4_text_1"),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            color = AppColors2.coolGrey1000,
            style =
                AppTypography.body.copy(
                    fontSize = 14.sp,
                ),
            lineHeight = 22.sp,
        )
        // Cards are spaced 12 dp apart; addQnaItems also appends a trailing spacer item after
        // them.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) { addQnaItems(list, onReply, this) }
    }
}

private fun addQnaItems(list: List<FanQnaItem>, onReply: (FanQnaItem) -> Unit, scope: LazyListScope) {
    // Only the first five items are shown. For example, a list of eight gives five cards, with
    // indexes 0 to 4 into visible rather than into list.
    val visible = list.take(5)
    // Through NullContentTypeLambda, the content type lookup returns null for every index, so all
    // cards share one content type.
    scope.items(count = visible.size, contentType = QnaContentTypeLookup(NullContentTypeLambda, visible)) {
        QnaItemContent(visible, onReply)(this, it)
    }
    // The spacer is added as a separate last item, after every card.
    scope.item(content = artistFanSpacerLambda)
}

/**
 * Q&A 항목 카드 — label@500 14, question@500 16, CTA full-width.
 */
@Composable
private fun QnaItemCard(
    item: FanQnaItem,
    onClick: () -> Unit,
) {
    val appContext = LocalContext.current
    // Unlike the screen's lookup, this one also passes an optional map of variables along with the
    // key.
    val q = remember(appContext) { { key: String, vars: Map<String, String>? -> getStoredString(appContext, "group_d_m", key, vars) ?: "" } }

    Column(
        modifier =
            Modifier.fillMaxWidth()
                .border(1.dp, AppColors2.coolGrey100, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        // memberCount is converted to text and passed under receiver_count; for example, 3 is
        // passed as "3".
        Text(
            text = q("group_dm_4_text_2", mapOf("receiver_count" to item.memberCount.toString())),
            color = AppColors2.coolGrey800,
            fontWeight = FontWeight(500),
            style =
                AppTypography.body.copy(
                    fontSize = 14.sp,
                ),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = item.representativeQuestion,
            color = AppColors2.coolGrey1500,
            fontWeight = FontWeight(500),
            style =
                AppTypography.body.copy(
                    fontSize = 16.sp,
                ),
            lineHeight = 22.sp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The click handler is the QnaReplyAction built in QnaItemContent, so a press reports this
        // card's item.
        AppButton(
            text = q("group_dm_4_cta", null),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Default,
            textStyle =
                AppTypography.body.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                ),
            contentPadding = PaddingValues(vertical = 6.dp),
        )
    }
}
