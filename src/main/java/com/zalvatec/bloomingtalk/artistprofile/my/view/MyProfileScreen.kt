/*
 * Shows an editable preview of the user's own profile, with a top bar, a text-edit overlay, an
 * image sheet and a loading scrim layered over it. The screen keeps no profile data of its own. It
 * reads the draft, the field being edited and the loading flags from ProfileState. Every change
 * goes out as an EditAction through onIntent, while navigation and the pickers use their own
 * callbacks. Only two values live locally: whether the image sheet is open, and the text typed for
 * the field being edited. That text reaches the draft only when the top-bar action is tapped
 * during an edit.
 */
package com.zalvatec.bloomingtalk.artistprofile.my.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.artistprofile.view.ArtistProfileContent
import com.zalvatec.bloomingtalk.artistprofile.view.getLocalizedName
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.AppTopBarTitleStyle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString as getLocalizedText
import app.profile.state.ProfileField
import app.profile.state.ProfileState
import com.zalvatec.bloomingtalk.artistprofile.my.view.LocalizedTextEditOverlay
import com.zalvatec.bloomingtalk.artistprofile.my.view.ProfileImageSheet
import edit.EditAction
import app.model.ArtistProfileModel.LocalizedText

/**
 * "내 프로필" 편집 화면.
 */
private const val SCRIM_ALPHA = 0.5f

/**
 * The state parameter is read-only here. Visible changes depend on the caller handling each intent
 * and passing back an updated ProfileState.
 */
@Composable
fun MyProfileScreen(
    state: ProfileState,
    onIntent: (EditAction) -> Unit,
    onBack: () -> Unit,
    onPickProfileImage: () -> Unit,
    onPickWallpaper: () -> Unit,
    onOpenMusicSheet: () -> Unit
) {
    // The context is used only for the string lookups below. Each lookup may return null, and the
    // UI then shows an empty string instead.
    val context = LocalContext.current
    val draft = state.draft
    // A null value means no field is being edited. This single value switches the overlay, the
    // navigation icon, the action's meaning and the title together.
    val editing = state.editing

    // 프로필 이미지 편집 시트 표시 여부.
    var isEditorModalOpen by remember { mutableStateOf(false) }

    // 텍스트 에딧 (이름/상태메시지) — 한 번에 하나의 필드만 편집한다.
    // 키를 `editing`으로 두어 다른 필드로 전환될 때 입력값이 새로운 draft 기반으로
    // 다시 세팅되도록 한다. 이전 필드의 미저장 입력은 여기서 폐기된다.
    var editText by remember(editing) {
        // The starting value is the draft's copy of the edited field. It falls back to an empty
        // LocalizedText when nothing is being edited or the draft is still null. For example, with
        // editing = NAME and draft = null, the overlay opens empty.
        mutableStateOf(
            when (editing) {
                ProfileField.NAME -> draft?.name
                ProfileField.PROFILE_TEXT -> draft?.profileText
                null -> null
            } ?: LocalizedText()
        )
    }

    // Children are drawn in order, so each later one paints over the earlier ones. The loading
    // scrim comes last, so it covers the image sheet and top bar as well as the preview.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.getBlack()),
        contentAlignment = Alignment.TopStart
    ) {
        // 1) 프리뷰 콘텐츠
        draft?.let {
            // The preview appears only once a draft exists. The name and status-text taps only
            // send StartEdit; the text itself changes through the overlay and the action button.
            ArtistProfileContent(
                name = it.name.getLocalizedName(),
                profileText = it.profileText.getLocalizedName(),
                avatarUrl = it.profileImage,
                wallpaperUrl = it.wallpaperUrl,
                teamName = it.teamName,
                originName = it.originName,
                musicTitle = it.music?.title,
                musicArtist = it.music?.songArtist,
                editable = true,
                onAvatarClick = {
                    isEditorModalOpen = true
                },
                onNameEdit = { onIntent(EditAction.StartEdit(ProfileField.NAME)) },
                onProfileTextEdit = { onIntent(EditAction.StartEdit(ProfileField.PROFILE_TEXT)) },
                onMusicClick = onOpenMusicSheet,
                onWallpaperClick = onPickWallpaper,
                musicPlaceholder = getLocalizedText(context, "me_profile", "Me_2_placeholder_4") ?: ""
            )
        }

        // 3) 텍스트 편집 오버레이 (이름 / 상태메시지)
        if (editing != null) {
            // The overlay changes only the local editText. The draft keeps its old value until
            // ApplyText is sent. CancelEdit, or moving to another field, drops the typed text
            // because editText is re-created.
            LocalizedTextEditOverlay(
                value = editText,
                onValueChange = { editText = it }
            )
        }

        // 4) TopBar — 투명 배경.
        AppTopBarLayout(
            navigationIcon = {
                if (editing == null) {
                    // 평시: 돌아가기
                    AppBackButton(
                        onClick = onBack,
                        tint = AppColors.getWhite()
                    )
                } else {
                    // 편집 중: X 아이콘. 누르면 편집 취소.
                    AppBackButton(
                        onClick = { onIntent(EditAction.CancelEdit) },
                        painter = painterResource(DrawableResources.ic_close),
                        contentDescription = "Close",
                        tint = AppColors.getWhite()
                    )
                }
            },
            actions = {
                // 오른쪽 액션 버튼: 편집 중이거나 draft가 변경되었을 때만 표시.
                if (editing != null || state.isDraftModified) {
                    // 평시 → 저장 / 편집 중 → 확인(현재 텍스트를 draft에 반영)
                    Text(
                        text = getLocalizedText(context, "me_profile", "Me_2_cta_1") ?: "",
                        modifier = Modifier
                            .clickable {
                                // The editing value here is the one from the composition that
                                // built this lambda. ApplyText therefore targets the field shown
                                // at that moment and carries the whole LocalizedText, not just the
                                // currently shown language.
                                if (editing != null) {
                                    // 현재 필드의 입력 텍스트 적용
                                    onIntent(
                                        EditAction.ApplyText(
                                            target = editing,
                                            text = editText
                                        )
                                    )
                                } else {
                                    // 평시: 저장
                                    onIntent(EditAction.Save)
                                }
                            }
                            .padding(end = 12.dp),
                        color = AppColors.getWhite(),
                        style = AppTypography.body
                    )
                }
            },
            containerColor = Color.Transparent,
            // 편집 중일 때만 가운데 타이틀 표시.
            title = {
                if (editing != null) {
                    // The larger title replaces the empty title area only during a text edit. In
                    // normal mode the preview shows through the transparent bar.
                    Text(
                        text = getLocalizedText(context, "me_profile", "Me_1_title_1") ?: "",
                        color = AppColors.getWhite(),
                        style = AppTopBarTitleStyle.copy(fontSize = 24.sp)
                    )
                }
            }
        )

        // 5) 프로필 이미지 업데이트
        if (isEditorModalOpen) {
            // Each of the three exits closes the sheet, but only dismissing sends
            // ResetProfileImage. Choosing the album calls the picker after closing, and the
            // reset-to-default choice sends no intent at all.
            ProfileImageSheet(
                onDismiss = {
                    // 모달 닫기 = 변경 취소. 임시 반영(profileImage)을 원상 복구.
                    onIntent(EditAction.ResetProfileImage)
                    isEditorModalOpen = false
                },
                onPickFromAlbum = {
                    // 모달을 닫고 프로필 이미지 선택을 연다.
                    isEditorModalOpen = false
                    onPickProfileImage()
                },
                onResetToDefault = {
                    isEditorModalOpen = false
                }
            )
        }

        // 6) 로딩 인디케이터 — 조회/저장 중일 때만 중앙에 표시 (반투명 scrim + 전체 click 차단)
        if (state.isLoading || state.isSubmitting) {
            // Because this box fills the screen and is clickable, touches stop here instead of
            // reaching the buttons underneath. As a result, Save or Apply cannot fire again while
            // loading or submitting.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.getBlack().copy(alpha = SCRIM_ALPHA))
                    .clickable(enabled = true) { /* 전체 click 차단 용도 (중복 클릭 방지) */ },
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.getWhite())
            }
        }
    }
}
