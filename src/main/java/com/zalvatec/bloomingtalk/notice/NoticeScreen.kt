/*
 * Draws the notice screen entirely from a NoticeListState passed in, and sends every user action
 * out through callbacks. Below a top bar, the body shows one of four things: a spinner, an error
 * message you can tap to retry, an empty-list message, or a paged list. The list asks for the next
 * page when scrolling nears its end, and shows a loading row at the bottom while more pages may
 * exist. Each row shows the notice title and its scheduledAt time in the device time zone,
 * formatted with stored date and time patterns.
 */
package com.zalvatec.bloomingtalk.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.NoticeItem
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppSubText
import com.zalvatec.bloomingtalk.theme.AppText
import com.zalvatec.bloomingtalk.theme.AppTopBarWithTitle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.notice.state.NoticeListState
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun NoticeScreen(
    state: NoticeListState,
    onClose: () -> Unit,
    onNoticeClick: (NoticeItem) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .navigationBarsPadding(),
    ) {
        // If the stored title is missing, orEmpty leaves the title blank.
        AppTopBarWithTitle(
            title = context.getStoredString("settings", "setting_notice_title_1").orEmpty(),
            onBack = onClose,
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // The branch order matters. The spinner shows only when nothing is loaded yet, so
            // existing notices stay visible while the next page loads. The error is checked before
            // the empty case, so a failed first load offers retry rather than the empty text. An
            // error also replaces a list that is already loaded.
            when {
                state.isLoading && state.notices.isEmpty() -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors2.coolGrey800,
                    )
                }

                state.errorMessage != null -> {
                    CenterMessage(context.getStoredString("public", "common_api_error_1").orEmpty(), onRetry)
                }

                state.notices.isEmpty() -> {
                    CenterMessage(context.getStoredString("settings", "setting_notice_1_text").orEmpty())
                }

                else -> {
                    NoticeList(
                        state = state,
                        onNoticeClick = onNoticeClick,
                        onLoadMore = onLoadMore,
                    )
                }
            }
        }
    }
}

@Composable
private fun NoticeList(
    state: NoticeListState,
    onNoticeClick: (NoticeItem) -> Unit,
    onLoadMore: () -> Unit,
) {
    val listState = rememberLazyListState()
    // True once the last visible item is within three items of the end of the list.
    val reachedEnd by remember {
        derivedStateOf {
            val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Worked example: with 20 items, a last visible index of 17 gives 17 >= 17, which is
            // true. The totalItemsCount > 0 guard stops an empty layout from counting as the end,
            // since -1 >= -3 would be true. derivedStateOf only emits when the boolean flips, not
            // on every scroll frame.
            lastVisibleItemIndex >= (listState.layoutInfo.totalItemsCount - 3) && listState.layoutInfo.totalItemsCount > 0
        }
    }

    // Keyed on reachedEnd, so onLoadMore runs when the value changes to true, not once per
    // recomposition.
    LaunchedEffect(reachedEnd) {
        if (reachedEnd) {
            onLoadMore()
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        // Items are keyed by notice id so rows keep their identity when pages are added.
        // LazyColumn rejects duplicate keys, so ids must be unique.
        items(
            count = state.notices.size,
            key = { index -> state.notices[index].id },
        ) { index ->
            val item = state.notices[index]
            NoticeListItem(
                notice = item,
                onClick = { onNoticeClick(item) },
            )
        }

        // This extra row counts in totalItemsCount, so it shifts the near-end threshold used above
        // by one.
        if (!state.isEndReached) {
            item(content = NoticeScreenLambdas.loadingItemLambda)
        }
    }
}

@Composable
private fun NoticeListItem(
    notice: NoticeItem,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Date and time patterns joined by a space, with fallbacks when a pattern is missing.
    val timestampFormat =
        "${context.getStoredString("dm", "timestamp_2") ?: "yyyy-MM-dd"} ${context.getStoredString("dm", "timestamp_1") ?: "HH:mm"}"
    // The formatter is rebuilt only when the pattern string changes. The locale is not a key, so a
    // locale change alone keeps the old formatter.
    val formatter = remember(timestampFormat) {
        DateTimeFormatter.ofPattern(timestampFormat, LocalizedStrings.locale())
    }
    val display = remember(notice.scheduledAt, timestampFormat) {
        // The stored instant is shifted to the device zone first, so the displayed time follows
        // the user's clock, not the zone the time was stored in.
        notice.scheduledAt.withZoneSameInstant(ZoneId.systemDefault()).format(formatter)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Text(
            text = notice.title,
            style = AppTypography.heading5.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            ),
            color = AppColors2.coolGrey1500,
        )
        Spacer(modifier = Modifier.height(4.dp))
        AppSubText(
            text = display,
            modifier = Modifier.padding(top = 2.dp),
            color = AppColors2.coolGrey800,
        )
    }
}

@Composable
private fun CenterMessage(text: String, onClick: (() -> Unit)? = null) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (onClick != null) Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ) else Modifier,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = text,
            color = AppColors2.coolGrey800,
        )
    }
}
