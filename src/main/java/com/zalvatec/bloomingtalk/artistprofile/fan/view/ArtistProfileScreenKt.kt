/*
 * Renders the fan view of an artist profile: when the state holds a profile, it passes localized
 * texts, images and music to ArtistProfileContent, with an optional chat button in its slot. A
 * transparent top bar with a back button is drawn over the content. While loading or busy, a dark
 * overlay with a spinner covers everything. User actions leave through onIntent as MomentAction
 * values, or through the onBack and onClickAvatar callbacks.
 */
package com.zalvatec.bloomingtalk.artistprofile.fan.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.artistprofile.view.ArtistProfileContent
import com.zalvatec.bloomingtalk.artistprofile.view.ArtistProfileBottomPadding
import com.zalvatec.bloomingtalk.artistprofile.view.getLocaleFallbackName
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredValue
import moment.intent.MomentAction
import com.zalvatec.bloomingtalk.artistprofile.fan.state.ArtistProfileState

/**
 * Alpha of the black loading overlay; 0.5 lets half of the content show through.
 */
private const val SCRIM_ALPHA = 0.5f

/** CTA 버튼 상단 여백. */
val CTA_TOP = 74.dp

/** CTA 버튼 하단 여백. */
private val CTA_BOTTOM = 32.dp

@Composable
internal fun ArtistProfileScreen(
  state: ArtistProfileState,
  onIntent: (MomentAction) -> Unit,
  onBack: () -> Unit,
  onClickAvatar: () -> Unit,
  hideChatButton: Boolean,
) {
  val context = LocalContext.current
  // Box stacks its children in order, so the top bar and the overlay are drawn above the profile
  // content.
  Box(modifier = Modifier.fillMaxSize().background(AppColors2.white), contentAlignment = Alignment.TopStart) {
    // With a null profile, only the top bar and possibly the overlay are shown.
    state.profile?.let { profile ->
      val name = profile.name.getLocaleFallbackName()
      val profileText = profile.profileText.getLocaleFallbackName()
      val profileImage = profile.profileImage
      val wallpaperUrl = profile.wallpaperUrl
      val music = profile.music
      // Without the chat button, the shared ArtistProfileBottomPadding is used; otherwise
      // CTA_BOTTOM leaves room below the button.
      val bottomPadding =
        if (hideChatButton) ArtistProfileBottomPadding
        else CTA_BOTTOM

      // Passing null for a click handler switches that click off, which happens for a null or
      // blank avatar URL and for missing music.
      ArtistProfileContent(
        name = name,
        profileText = profileText,
        avatarUrl = profileImage,
        wallpaperUrl = wallpaperUrl,
        teamName = profile.teamName,
        originName = profile.originName,
        musicTitle = music?.title,
        musicArtist = music?.songArtist,
        onAvatarClick =
          if (!profileImage.isNullOrBlank()) onClickAvatar
          else null,
        onMusicClick =
          if (profile.music != null)
            ({
              onIntent(MomentAction.PlayMusic)
            })
          else null,
        bottomPadding = bottomPadding,
      ) {
        // The label falls back to an empty string when no stored value exists, and the button is
        // disabled while isBusy is true.
        if (!hideChatButton) {
          AppButton(
            text = context.getStoredValue("profile", "profile_cta_1") ?: "",
            onClick = { onIntent(MomentAction.StartChat) },
            modifier = Modifier.fillMaxWidth().padding(top = CTA_TOP),
            variant = ButtonVariant.Primary,
            enabled = !state.isBusy,
          )
        }
      }
    }

    AppTopBarLayout(
      containerColor = Color.Transparent,
      navigationIcon = { AppBackButton(onBack, tint = AppColors2.white) },
    )

    if (state.isLoading || state.isBusy) {
      // The empty clickable takes up taps, so nothing underneath can be pressed while the overlay
      // is shown.
      Box(
        modifier =
          Modifier.fillMaxSize().background(AppColors2.black.copy(alpha = SCRIM_ALPHA)).clickable(onClick = {}),
        contentAlignment = Alignment.Center,
      ) {
        CircularProgressIndicator(color = AppColors2.white)
      }
    }
  }
}
