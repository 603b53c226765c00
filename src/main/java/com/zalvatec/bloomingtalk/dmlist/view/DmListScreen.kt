/*
 * Renders the direct-message list screen from a DmListState and sends every user action out
 * through onIntent as a SearchAction. The header switches between a titled header with a search
 * button and a search input. The body is either a spinner or a lazy list built from
 * state.buildListItems(), with each DmListItem variant drawn as a section header, a chat room row,
 * an artist suggestion row or a centered notice. The only local state is layout geometry: the
 * screen's root origin and the first suggestion's add-button bounds, which place the tutorial
 * overlay while state.isTutorialPending() is true. Text comes from localizedString, which caches
 * each stored-string lookup per key.
 */
package com.zalvatec.bloomingtalk.dmlist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dmlist.DmListItem
import app.dmlist.DmListState
import app.search.action.SearchAction
import app.model.ArtistSuggestionModel
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.home.view.applyHeaderPadding
import com.zalvatec.bloomingtalk.home.view.getHomeHeaderHeight
import com.zalvatec.bloomingtalk.home.view.HomeHeaderIconButton
import com.zalvatec.bloomingtalk.home.view.HomeTabHeader
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredValue

private const val MAX_UNREAD_BADGE = 999
private val AVATAR_SIZE = 54.dp

/**
 * Keeps no business state of its own. Loading, search mode, query and the adding flag all come
 * from state, so the screen only reflects changes after the caller handles the intent and supplies
 * a new state.
 */
@Composable
fun DmListScreen(state: DmListState, onIntent: (SearchAction) -> Unit) {
    // 화면 원점(root 좌표)과 첫 추천 카드의 "+ 추가" 버튼 Rect — 튜토리얼 하이라이트 좌표 변환용.
    var screenOrigin by remember { mutableStateOf(Offset.Zero) }
    // Stays null until the first suggestion's button has been laid out, so the overlay cannot
    // appear before a target exists. After that it holds the last measured bounds.
    var firstAddButton by remember { mutableStateOf<Rect?>(null) }

    // When there are no suggestions this is null, so no row takes the tutorial-target branch.
    val firstSuggestionId = state.suggestions.firstOrNull()?.id

    // The root position recorded here is subtracted from the button's root bounds, so the rect is
    // expressed in this Box's coordinates, where the overlay is drawn. For example, a Box at root
    // y 80 and a button top at root y 300 give a rect top of 220.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { screenOrigin = it.positionInRoot() },
        contentAlignment = Alignment.TopStart,
    ) {
        // The list column is the Box's first child, so the overlay declared after it draws on top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.white)
                .homeTabTopPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // In search mode the title header is replaced entirely by the input header, including
            // its close button.
            if (state.isSearchMode) {
                SearchHeader(query = state.query, onIntent = onIntent)
            } else {
                // 기본 헤더: 타이틀과 검색 버튼.
                HomeTabHeader(
                    title = localizedString("dm", "dm_1_title_1"),
                    icon = R.drawable.ic_search_ion,
                    onAction = { onIntent(SearchAction.OpenSearch) },
                )
            }

            // While loading, the whole list area is replaced by a centered spinner, and no rows or
            // tutorial target are measured.
            if (state.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColors.primary600)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                ) {
                    // The order of the returned items is the display order. Each key must be
                    // unique across the list, because Compose's lazy list rejects duplicate keys,
                    // and stable keys keep row state attached to the same item when the list
                    // changes.
                    val items = state.buildListItems()
                    items(
                        items = items,
                        key = { it.key },
                    ) { item ->
                        when (item) {
                            // The rooms section uses the smaller top gap because it sits directly
                            // under the header.
                            DmListItem.RoomsHeader -> SectionHeader(
                                text = localizedString("dm", "dm_1_label_1"),
                                topPadding = 8.dp,
                            )
                            // The larger 24dp top gap separates the suggestions section from the
                            // room rows above it.
                            DmListItem.SuggestionsHeader -> SectionHeader(
                                text = localizedString("dm", "dm_1_label_2"),
                                topPadding = 24.dp,
                            )
                            is DmListItem.Room -> ChatRoomRow(
                                name = item.room.name,
                                lastMessage = item.room.lastMessage,
                                unreadCount = item.room.unreadCount,
                                timestamp = state.nowMs,
                                onClick = { onIntent(SearchAction.ClickRoom(item.room)) },
                                avatar = {
                                    ChatRoomAvatar(
                                        name = item.room.imageUrl,
                                        badge = if (item.room.hasProfileMusic) DmListCategory.Music else DmListCategory.None,
                                    )
                                },
                            )
                            is DmListItem.Suggestion -> {
                                // The first-suggestion check is done by id, so a row at any
                                // position with the same id as the first suggestion also reports
                                // its button bounds. The last one positioned wins.
                                val artist = item.artist
                                val isFirst = artist.id == firstSuggestionId
                                // Tapping the row sends ClickSuggestion, and the add button sends
                                // ClickAddFriend. The button shows loading only for the artist
                                // whose id matches state.addingArtistId.
                                SuggestionRow(
                                    artist = artist,
                                    isAdding = state.addingArtistId == artist.id,
                                    onTap = { onIntent(SearchAction.ClickSuggestion(artist)) },
                                    onMore = { onIntent(SearchAction.ClickAddFriend(artist)) },
                                    // +추가 버튼의 화면상 Rect를 기록 (원점은 화면 기준으로 보정). 1번째 카드만.
                                    modifier = if (isFirst) {
                                        // This runs on every layout pass of the first card, so the
                                        // overlay follows the button as the list scrolls or
                                        // relayouts.
                                        Modifier.onGloballyPositioned { coords ->
                                            firstAddButton = coords.boundsInRoot().translate(-screenOrigin)
                                        }
                                    } else {
                                        // The other cards get a plain Modifier and never touch the
                                        // tutorial rect.
                                        Modifier
                                    },
                                )
                            }
                            // The artist_count placeholder is filled from state.maxArtistCount. A
                            // new map is created on each recomposition, but maps compare by
                            // content, so localizedString's remember still hits its cache.
                            DmListItem.NoRooms -> Notice(
                                text = localizedString(
                                    "dm",
                                    "dm_1_text_1",
                                    params = mapOf("artist_count" to state.maxArtistCount.toString()),
                                ),
                                verticalPadding = 18.dp,
                            )
                            // The larger vertical padding gives the empty-search message more
                            // space than the no-rooms notice.
                            DmListItem.NoSearchResult -> Notice(
                                text = localizedString("dm", "dm_search_text_1"),
                                verticalPadding = 46.dp,
                            )
                        }
                    }
                }
            }
        }

        // 첫 번째 "+ 추가" 버튼을 가리키는 튜토리얼 오버레이. '다음'·'튜토리얼 건너뛰기'를 띄운다.
        firstAddButton?.takeIf { state.isTutorialPending() }?.let { rect ->
            DmTutorialOverlay(
                target = rect,
                message = localizedString("tutorial", "dm_tutorial_1_text_1") + "\n" + localizedString("tutorial", "dm_tutorial_1_text_2"),
                addText = localizedString("tutorial", "dm_tutorial_1_cta"),
                dismissText = localizedString("tutorial", "dm_tutorial_1_skip"),
                onClickAdd = { onIntent(SearchAction.ClickTutorialAdd) },
                onDismiss = { onIntent(SearchAction.DismissTutorial) },
            )
        }
    }
}

/**
 * Draws a section label with fixed side and bottom padding. Only the top gap varies per section.
 */
@Composable
private fun SectionHeader(text: String, topPadding: Dp) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 13.dp, top = topPadding, end = 18.dp, bottom = 7.dp),
        color = AppColors.coolGrey800,
        style = AppTypography.subtext,
    )
}

/**
 * Draws a full-width, centered message used for the empty states.
 */
@Composable
private fun Notice(text: String, verticalPadding: Dp) {
    // Turns the literal two-character sequence \n in stored text into a real line break. Text
    // without that sequence is unchanged.
    val processedText = text.replace("\\n", "\n")
    Text(
        text = processedText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = verticalPadding),
        color = AppColors.coolGrey1000,
        textAlign = TextAlign.Center,
        style = AppTypography.body,
    )
}

/**
 * The modifier parameter is applied to the add button, not the row, so the caller can measure just
 * the button.
 */
@Composable
private fun SuggestionRow(
    artist: ArtistSuggestionModel,
    isAdding: Boolean,
    onTap: () -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 현재 언어 코드의 소개글, 없으면 첫 번째 소개글.
    val bio = remember(artist) {
        // Example: with bios for ko and en and current language en, the en text is used. With
        // language ja, the first entry is used. With an empty list, bio is null and the second
        // line is hidden. The result is remembered per artist.
        artist.bioTexts.firstOrNull { it.code == LocalizedStrings.currentLanguage() }?.value
            ?: artist.bioTexts.firstOrNull()?.value
    }
    // The whole row is clickable for onTap, and padding is applied after clickable, so the padded
    // area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onTap)
            .padding(start = 15.dp, top = 8.dp, end = 13.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatRoomAvatar(
            name = artist.profileImage,
            badge = if (artist.hasMusic) DmListCategory.Music else DmListCategory.None,
        )
        // The weight lets the text column take the remaining width, so the avatar and button keep
        // their size and long names ellipsize to one line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = artist.name,
                color = AppColors.coolGrey1500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.heading5.copy(fontWeight = AppTypography.localizedFontWeight),
            )
            // A null or empty bio drops the second line, leaving just the name.
            if (!bio.isNullOrEmpty()) {
                Text(
                    text = bio,
                    color = AppColors.coolGrey1000,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.body,
                )
            }
        }
        // '+ 추가' 버튼 — 전달받은 modifier는 이 버튼에 적용된다.
        AppButton(
            text = "+ " + localizedString("dm", "dm_1_cta_1"),
            onClick = onMore,
            modifier = modifier,
            variant = ButtonVariant.Default,
            loading = isAdding,
            textStyle = AppTypography.body,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        )
    }
}

/**
 * The input shows the query from state and reports each edit as ChangeQuery, so typed text appears
 * only once the caller feeds the new query back.
 */
@Composable
private fun SearchHeader(query: String, onIntent: (SearchAction) -> Unit) {
    // The requester is remembered so the same instance is shared by the LaunchedEffect and
    // AppInput across recompositions.
    val focusRequester = remember { FocusRequester() }
    // 검색 헤더가 표시되면 입력창에 자동 포커스.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .applyHeaderPadding()
            .height(getHomeHeaderHeight()),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val placeholderText = localizedString("dm", "dm_placeholder_1")
        AppInput(
            value = query,
            onValueChange = { onIntent(SearchAction.ChangeQuery(it)) },
            modifier = Modifier.weight(1f),
            placeholder = placeholderText,
            placeholderColor = AppColors.coolGrey600,
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            height = getHomeHeaderHeight(),
            shape = RoundedCornerShape(50),
            focusRequester = focusRequester,
        )
        // Closing sends CloseSearch, and the title header returns once state.isSearchMode turns
        // false.
        HomeHeaderIconButton(
            icon = R.drawable.ic_close,
            onClick = { onIntent(SearchAction.CloseSearch) },
        )
    }
}

/**
 * Looks up a stored string and remembers it per screenName, stringId and params. The context is
 * read but is not a remember key.
 */
@Composable
private fun localizedString(
    screenName: String,
    stringId: String,
    params: Map<String, String>? = null,
): String {
    val context = LocalContext.current
    return remember(screenName, stringId, params) {
        // A missing stored value becomes an empty string, so callers always get non-null text.
        getStoredValue(context, screenName, stringId, params) ?: ""
    }
}
