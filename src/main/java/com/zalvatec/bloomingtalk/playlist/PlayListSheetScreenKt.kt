/*
 * Draws a playlist bottom sheet from a PlayListSheetState and sends every user action out through
 * callbacks. The header has a localized title, a track count and, for a non-empty list, an edit
 * toggle. The body shows a spinner, an empty-list message or a LazyColumn. A Spotify connect row
 * can appear below it, and a delete confirmation dialog appears whenever state.deleteTarget is
 * non-null. The screen never changes the state itself, so edit mode, the delete target and the
 * list only change when the caller updates the state in response to the callbacks.
 * populateMusicList fills the LazyColumn by deciding, for each track, whether it is the current
 * one and wrapping the callbacks for that item, and MusicRow draws each row.
 */
package com.zalvatec.bloomingtalk.playlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.RawIds
import com.zalvatec.bloomingtalk.component.ConfirmDialog
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

import app.model.MusicModel

/**
 * PlayList 하단 시트 화면
 */
@Composable
fun PlayListSheetScreen(
    state: PlayListSheetState,
    artistName: String,
    onMusicClick: (MusicModel) -> Unit,
    onToggleEdit: () -> Unit,
    onDeleteClick: (MusicModel) -> Unit,
    onConfirmDelete: () -> Unit,
    onCancelDelete: () -> Unit,
    onConnectSpotify: () -> Unit
) {
    // The context is read once and used by every LocalizedStrings.localize call below. Each of
    // those calls falls back to an empty string when localize returns null, so a missing key shows
    // blank text instead of failing.
    val context = LocalContext.current
    // Computed once and reused in three places: the left balancing spacer, the edit button and the
    // choice of the empty message. All three stay in step with the same list size.
    val isEmpty = state.musics.isEmpty()

    // The sheet takes at most 75% of the available height. The weighted list box below gets
    // whatever height the header, the spacers and the optional Spotify row leave over.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.75f)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(AppColors.white)
            .navigationBarsPadding()
            // 시트 내부 리스트 스크롤을 부모 View의 중첩 스크롤과 연동
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // 제목 + 음악 개수 + 편집 버튼
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This 48dp spacer mirrors the 48dp edit-button box on the right, so the centred title
            // sits at the true horizontal centre. Both appear only for a non-empty list, which
            // keeps the empty-list header centred without either of them.
            if (!isEmpty) Spacer(modifier = Modifier.size(48.dp)) // 좌측 밸런스

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets a long title shrink and end in an ellipsis, so the
                // count stays visible. A short title keeps its natural width, so the centred inner
                // row keeps title and count together.
                Text(
                    text = LocalizedStrings.localize(context, module = "music", key = "music_title_1", params = mapOf("artist_name" to artistName)) ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    style = AppTypography.body.copy(fontSize = 20.sp),
                    color = AppColors.coolGrey1500,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The count is always state.musics.size and does not depend on isLoading. While
                // loading with no tracks yet, the header therefore shows 0.
                Text(
                    text = "${state.musics.size}",
                    style = AppTypography.body,
                    color = AppColors.coolGrey1000
                )
            }

            if (!isEmpty) {
                // Fixed at 48dp to match the left spacer, so the title stays centred whatever the
                // icon button measures.
                Box(
                    modifier = Modifier.size(48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // onToggleEdit only reports the tap. Rows show delete buttons only after the
                    // caller flips state.isEditMode.
                    IconButton(
                        onClick = onToggleEdit,
                        modifier = Modifier
                    ) {
                        androidx.compose.material3.Icon(
                            painter = painterResource(DrawableResources.ic_edit_playlist),
                            contentDescription = "edit",
                            modifier = Modifier.size(17.dp),
                            tint = AppColors.coolGrey1200
                        )
                    }
                }
            }
        }

        // Gap between the header and the list area.
        Spacer(modifier = Modifier.height(12.dp))

        // 남은 높이를 채우는 음악 목록 영역
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The branches are checked in order, so loading wins over empty. An empty list that is
            // still loading shows the spinner, not the empty message, and the LazyColumn appears
            // only when loading is false and at least one track exists.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.coolGrey800
                )
            } else if (isEmpty) {
                // 빈 목록 안내 텍스트
                Text(
                    text = LocalizedStrings.localize(context, module = "dm", key = "dm_3_text_2", params = mapOf("artist_name" to artistName)) ?: "",
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(start = 24.dp, top = 50.dp, end = 24.dp, bottom = 0.dp),
                    color = AppColors.coolGrey1000,
                    textAlign = TextAlign.Center
                )
            } else {
                // The list fills the weighted box, so it scrolls inside the space left between the
                // header and the optional Spotify row. The nested scroll connection on the outer
                // Column links that scrolling to the parent View.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    populateMusicList(
                        state = state,
                        onMusicClick = onMusicClick,
                        onDeleteClick = onDeleteClick
                    )
                }
            }
        }

        // 미리보기 상태일 때 Spotify 연결 안내
        if (state.isPreview && !state.isSpotifyUnavailable) {
            // The row is shown only when isPreview is true and isSpotifyUnavailable is false. A
            // preview with Spotify marked unavailable shows no connect prompt.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = LocalizedStrings.localize(context, module = "music", key = "music_text_1") ?: "",
                    style = AppTypography.subtext,
                    color = AppColors.coolGrey800
                )
                Spacer(modifier = Modifier.width(8.dp))
                // RoundedCornerShape(50) rounds the corners by 50 percent, giving a pill-shaped
                // button. A tap is forwarded to onConnectSpotify without changing any state here.
                Button(
                    onClick = onConnectSpotify,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.primary100,
                        contentColor = AppColors.primary500
                    ),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    androidx.compose.material3.Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = LocalizedStrings.localize(context, module = "settings", key = "setting_1_label_16") ?: "",
                        style = AppTypography.body.copy(fontSize = 13.sp)
                    )
                }
            }
        }

        // 삭제 확인 다이얼로그
        state.deleteTarget?.let { resolvedItem ->
            ConfirmDialog(
                message = LocalizedStrings.localize(context, module = "music", key = "music_popup_1_1", params = mapOf("song_name" to resolvedItem.musicTitle)) ?: "",
                confirmText = LocalizedStrings.localize(context, module = "music", key = "music_popup_1_2") ?: "",
                cancelText = LocalizedStrings.localize(context, module = "music", key = "music_popup_1_3") ?: "",
                onConfirm = onConfirmDelete,
                onCancel = onCancelDelete,
                onDismiss = onCancelDelete,
                confirmColor = AppColors.red500
            )
        }
    }
}

// ============================================
// 음악 목록 한 줄
//   - 커버 이미지 (없으면 app_icon), 선택된 곡은 sound_bar 애니메이션 오버레이
//   - 제목 / 아티스트
//   - 편집 모드일 때 삭제 버튼
// ============================================
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MusicRow(
    musicItem: MusicModel,
    isEditMode: Boolean,
    isSelected: Boolean,
    isPlaying: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // The interaction source is remembered so it lasts across recompositions. Together with
    // indication = null, the whole row reacts to taps without drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The click covers the full row width, including its padding area, and forwards to the
    // remembered lambda built in populateMusicList.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ============================================
        // 커버: 48dp, 모서리 8dp, 1dp 테두리
        // ============================================
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(width = 1.dp, color = AppColors.coolGrey300, shape = RoundedCornerShape(8.dp))
        ) {
            // cover image - Glide로 imageUrl 로드, 비어있으면 app_icon 사용
            val imageUrl = musicItem.imageUrl
            // Both a null and an empty imageUrl fall back to the bundled app_icon. Any other
            // string, even one that cannot be loaded, is handed to Glide.
            if (!imageUrl.isNullOrEmpty()) {
                // Crop scales the cover to fill the 48dp box, cutting off the excess, so every
                // row's cover has the same square footprint inside the rounded border.
                GlideImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Image(
                    painter = painterResource(DrawableResources.app_icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            // 선택된 곡만 sound_bar 애니메이션 표시
            if (isSelected) {
                // The composition and the dynamic properties are remembered only while this branch
                // runs. When the row stops being selected they leave the composition, and they are
                // set up again the next time it is selected. The delegated composition stays null
                // until loading finishes, and LottieAnimation receives that null in the meantime.
                val currentComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawIds.sound_bar_animation))
                // sound_bar 라인을 흰색으로 덮어씀
                val whiteProperties = rememberLottieDynamicProperties(
                    rememberLottieDynamicProperty(
                        property = LottieProperty.COLOR_FILTER,
                        value = SimpleColorFilter(Color.White.toArgb()),
                        keyPath = arrayOf("**")
                    )
                )
                // 반투명 어두운 배경 위에 흰색 sound_bar
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center
                ) {
                    // When isPlaying is false the animation stops but the dark overlay stays, so
                    // the current track is still marked while paused. IterateForever loops the
                    // animation while playing. The "**" key path in whiteProperties matches every
                    // layer, so the whole animation is tinted white.
                    LottieAnimation(
                        composition = currentComposition,
                        modifier = Modifier.size(32.dp),
                        isPlaying = isPlaying,
                        iterations = LottieConstants.IterateForever,
                        dynamicProperties = whiteProperties
                    )
                }
            }
        }

        // ============================================
        // 제목 / 아티스트 column, marginStart 12dp
        // ============================================
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and artist are each limited to one line with an ellipsis, so every row
            // keeps the same height whatever the text length.
            Text(
                text = musicItem.musicTitle,
                style = AppTypography.body,
                color = AppColors.coolGrey1500,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = musicItem.artistName,
                style = AppTypography.subtext,
                color = AppColors.coolGrey1000,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // ============================================
        // 삭제 버튼, edit 모드 시에만 표시
        // ============================================
        if (isEditMode) {
            // This tap does not remove the track. It calls onDeleteClick with this item, and the
            // confirmation dialog appears only once the caller sets state.deleteTarget.
            IconButton(onClick = onDelete) {
                androidx.compose.material3.Icon(
                    painter = painterResource(DrawableResources.ic_playlist_delete),
                    contentDescription = "delete",
                    modifier = Modifier.size(17.dp),
                    tint = AppColors.coolGrey1200
                )
            }
        }
    }
}

// ============================================
// LazyListScope 확장: musics 리스트를 MusicRow로 채운다
// ============================================
private fun LazyListScope.populateMusicList(
    state: PlayListSheetState,
    onMusicClick: (MusicModel) -> Unit,
    onDeleteClick: (MusicModel) -> Unit
) {
    // The list is read once, so the key and content lambdas index the same snapshot. A track
    // counts as selected only when currentMusicTitle is non-null. For example, a track whose
    // spotifyUri equals currentSpotifyId is selected, but if currentMusicTitle is null nothing is
    // selected. If currentSpotifyId is set but matches no track, the title and artist comparison
    // is skipped, so a track with the same title is not selected. The click and delete lambdas are
    // remembered per item and callback, and are rebuilt only when one of those changes.
    val list = state.musics
    // Keys must be unique within the list, or LazyColumn throws. Items without an id fall back to
    // a string of hashCode and position, so id-less items never share a key with each other or
    // with an item's id.
    items(
        count = list.size,
        // id가 없으면 hashCode를 키로 사용
        key = { index ->
            val item = list[index]
            item.id ?: "${item.hashCode()}_$index"
        },
        itemContent = { index ->
            val musicItem = list[index]
            val isEditMode = state.isEditMode
            // Spotify id, Apple id 순으로 비교하고, 둘 다 없으면 제목과 아티스트로 비교
            val isSelected = state.currentMusicTitle != null && (
                (state.currentSpotifyId != null && musicItem.spotifyUri == state.currentSpotifyId) ||
                    (state.currentAppleId != null && musicItem.appleId == state.currentAppleId) ||
                    (state.currentSpotifyId == null && state.currentAppleId == null &&
                        musicItem.musicTitle == state.currentMusicTitle &&
                        musicItem.artistName == state.currentArtistName)
                )
            val isPlaying = state.isPlaying
            val onClick: () -> Unit = remember(onMusicClick, musicItem) { { onMusicClick(musicItem) } }
            val onDelete: () -> Unit = remember(onDeleteClick, musicItem) { { onDeleteClick(musicItem) } }

            MusicRow(
                musicItem = musicItem,
                isEditMode = isEditMode,
                isSelected = isSelected,
                isPlaying = isPlaying,
                onClick = onClick,
                onDelete = onDelete
            )
        }
    )
}
