/*
 * Draws a full-screen artist profile: a cropped wallpaper image, a vertical gradient scrim over
 * it, and a content column anchored to the bottom. The column holds an origin–team badge, the
 * avatar with optional edit and logo badges, the name and profile text rows, an optional music
 * chip and wallpaper chip, and then the caller's extraContent. Each edit affordance appears only
 * when its callback is non-null, and the private Chip and EditableRow helpers follow the same
 * rule. Two extensions on LocalizedText choose display text, one by the device locale and one by
 * the app's selected language.
 */
package com.zalvatec.bloomingtalk.artistprofile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import java.util.Locale
import app.model.ArtistProfileModel.LocalizedText

/**
 * The scrim goes from 0.1 alpha at the top to 0.5 at the bottom, so the bottom area, where the
 * content column sits, is darker than the top.
 */
private const val SCRIM_BOTTOM_ALPHA = 0.5f
private const val SCRIM_TOP_ALPHA = 0.1f
/**
 * RoundedCornerShape with an Int takes a percent, and 50 makes both ends fully rounded, like a
 * pill.
 */
private const val BADGE_RADIUS_PERCENT = 50
private val AVATAR_SIZE = 80.dp
private val EDIT_ICON_SIZE = 13.dp
private val EDIT_BUTTON_SIZE = 44.dp
private val WALLPAPER_CHIP_TOP = 16.dp
private val AVATAR_EDIT_BADGE_SIZE = 32.dp
private val TENANT_BADGE_SIZE = 30.dp
private val CHIP_RADIUS = 9.dp
private val BADGE_MIN_HEIGHT = 24.dp
private val BADGE_MIN_WIDTH = 24.dp
private val CONTENT_PADDING_H = 13.dp
/**
 * Default for the bottomPadding parameter, also exposed publicly through
 * ArtistProfileBottomPadding.
 */
private val ARTIST_PROFILE_BOTTOM_PADDING = 60.dp
private val BADGE_BOTTOM = 18.dp
private val NAME_ROW_TOP = 18.dp
private val PROFILE_TEXT_ROW_BOTTOM = 24.dp
/**
 * Equals EDIT_BUTTON_SIZE, so an editable row is never shorter than its 44dp edit button.
 */
private val EDITABLE_ROW_MIN_HEIGHT = 44.dp
private val CHIP_PADDING = 13.dp
private val CHIP_TEXT_GAP = 7.dp
private val CHIP_ARTIST_GAP = 13.dp
private val BADGE_PADDING_V = 4.dp
private val BADGE_PADDING_H = 7.dp

/**
 * Letter spacing and line height are set to Unspecified, so these values come from the surrounding
 * text style instead of the typography token.
 */
private val ProfileTextStyle = AppTypography.body.copy(
    letterSpacing = TextUnit.Unspecified,
    lineHeight = TextUnit.Unspecified,
)
private val ProfileChipStyle = AppTypography.subtext.copy(
    letterSpacing = TextUnit.Unspecified,
    lineHeight = TextUnit.Unspecified,
)
private val ProfileBadgeStyle = ProfileChipStyle.copy(fontSize = 10.sp)
private val SCRIM_COLOR = Color(0xFF220070)
/**
 * A getter, so the style is rebuilt on every read and uses the value
 * AppTypography.localizedFontWeight has at that moment.
 */
private val ProfileTextHeadingStyle
    get() = AppTypography.heading4.copy(
        fontWeight = AppTypography.localizedFontWeight,
        letterSpacing = TextUnit.Unspecified,
        lineHeight = 30.sp,
    )

/**
 * Null callbacks hide or disable the matching affordance. editable only controls the avatar edit
 * badge, while the name and text rows depend on onNameEdit and onProfileTextEdit alone.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ArtistProfileContent(
    name: String,
    profileText: String,
    avatarUrl: String?,
    wallpaperUrl: String?,
    originName: String?,
    teamName: String?,
    musicTitle: String?,
    musicArtist: String?,
    modifier: Modifier = Modifier,
    onAvatarClick: (() -> Unit)? = null,
    editable: Boolean = false,
    companyLogoUrl: String? = null,
    onNameEdit: (() -> Unit)? = null,
    onProfileTextEdit: (() -> Unit)? = null,
    onMusicClick: (() -> Unit)? = null,
    onWallpaperClick: (() -> Unit)? = null,
    musicPlaceholder: String? = "",
    wallpaperPlaceholder: String? = "",
    bottomPadding: Dp = ARTIST_PROFILE_BOTTOM_PADDING,
    extraContent: @Composable () -> Unit = {},
) {
    // Children of this Box stack in declaration order: wallpaper at the bottom, then the scrim,
    // then the content column on top.
    Box(modifier = modifier.fillMaxSize()) {
        GlideImage(
            model = wallpaperUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            SCRIM_COLOR.copy(alpha = SCRIM_TOP_ALPHA),
                            SCRIM_COLOR.copy(alpha = SCRIM_BOTTOM_ALPHA),
                        ),
                    ),
                ),
        )
        // Padding is applied in order: horizontal padding, then the navigation bar inset, then
        // bottomPadding. The column therefore ends bottomPadding above the navigation bar, not
        // above the screen edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = CONTENT_PADDING_H)
                .navigationBarsPadding()
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Origin - Team badge
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(BADGE_RADIUS_PERCENT))
                    .background(AppColors2.black.copy(alpha = 0.3f))
                    .defaultMinSize(minWidth = BADGE_MIN_WIDTH, minHeight = BADGE_MIN_HEIGHT)
                    .padding(horizontal = BADGE_PADDING_H, vertical = BADGE_PADDING_V),
                contentAlignment = Alignment.Center,
            ) {
                // Null parts become empty strings while the separator stays, so originName "A"
                // with a null teamName reads "A - ".
                Text(
                    text = "${originName ?: ""} - ${teamName ?: ""}",
                    style = ProfileBadgeStyle,
                    color = AppColors2.white,
                    textAlign = TextAlign.Center,
                )
            }

            // Avatar
            Box(modifier = Modifier.padding(top = BADGE_BOTTOM)) {
                // The same modifier goes on both the avatar and the edit badge, so tapping either
                // one calls onAvatarClick. When the callback is null, neither is clickable.
                val avatarModifier = if (onAvatarClick != null) {
                    Modifier.clickable(onClick = onAvatarClick)
                } else {
                    Modifier
                }
                AppAvatar(
                    url = avatarUrl,
                    size = AVATAR_SIZE,
                    modifier = avatarModifier,
                    backgroundColor = Color.Transparent,
                )
                // Edit badge overlay when editable
                if (editable) {
                    // Declared after the avatar, so it draws over the avatar's bottom-end corner.
                    // The clip comes before the background so the fill is circular, and the click
                    // modifier comes last so its touch area is the clipped 32dp circle.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(AVATAR_EDIT_BADGE_SIZE)
                            .clip(CircleShape)
                            .background(AppColors2.primary600)
                            .border(1.dp, AppColors2.primary300, CircleShape)
                            .then(avatarModifier),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(DrawableResources.ic_avatar_artist_edit),
                            contentDescription = null,
                            modifier = Modifier.size(width = 19.dp, height = 18.dp),
                            tint = AppColors2.white,
                        )
                    }
                }
                // Tenant company logo badge (read-only, only rendered when URL present)
                val logo = companyLogoUrl
                // A null or blank URL counts as no logo. The logo is declared after the edit badge
                // at the same BottomEnd alignment, so when both are shown the 30dp logo draws on
                // top of the 32dp badge.
                if (!logo.isNullOrBlank()) {
                    GlideImage(
                        model = logo,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(TENANT_BADGE_SIZE),
                        contentScale = ContentScale.Fit,
                    )
                }
            }

            // Display Name row
            EditableRow(
                text = name,
                style = ProfileTextHeadingStyle,
                onEdit = onNameEdit,
                modifier = Modifier.padding(top = NAME_ROW_TOP),
            )

            // Profile Text row
            EditableRow(
                text = profileText,
                style = ProfileTextStyle,
                onEdit = onProfileTextEdit,
                modifier = Modifier.padding(bottom = PROFILE_TEXT_ROW_BOTTOM),
            )

            // Profile Music Chip
            val hasMusic = !musicTitle.isNullOrBlank() && !musicArtist.isNullOrBlank()
            // The chip appears when the title and artist are both non-blank, or when a click
            // handler exists. With only a title and no handler, the chip is hidden; with a
            // handler, it shows the placeholder instead.
            if (hasMusic || onMusicClick != null) {
                Chip(onClick = onMusicClick) {
                    if (hasMusic) {
                        // The title and artist are each limited to a single line and ellipsized,
                        // so long values do not wrap the chip.
                        Text(
                            text = musicTitle ?: "",
                            style = ProfileChipStyle,
                            color = AppColors2.white,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        Text(
                            text = musicArtist ?: "",
                            style = ProfileChipStyle,
                            color = AppColors2.coolGrey600,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .padding(start = CHIP_TEXT_GAP, end = CHIP_ARTIST_GAP),
                        )
                        // The play icon appears only in the filled state, after the artist text
                        // and its end gap.
                        Icon(
                            painter = painterResource(DrawableResources.play),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppColors2.white,
                        )
                    } else {
                        // The placeholder follows "+ ", so musicPlaceholder "Add music" renders "+
                        // Add music", and the default empty string renders "+ ".
                        Text(
                            text = "+ $musicPlaceholder",
                            style = ProfileChipStyle,
                            color = AppColors2.white,
                        )
                    }
                }
            }

            // Wallpaper Chip
            if (onWallpaperClick != null) {
                // Shown only when onWallpaperClick is set. It always shows the placeholder, even
                // when wallpaperUrl is present.
                Chip(
                    onClick = onWallpaperClick,
                    modifier = Modifier.padding(top = WALLPAPER_CHIP_TOP),
                ) {
                    Text(
                        text = "+ $wallpaperPlaceholder",
                        style = ProfileChipStyle,
                        color = AppColors2.white,
                    )
                }
            }

            // Rendered last inside the column, so it sits below the chips and above the bottom
            // padding.
            extraContent()
        }
    }
}

/**
 * Modifier order is clip, background, click, padding, so the tap area and ripple cover the whole
 * rounded chip, including its 13dp inner padding.
 */
@Composable
private fun Chip(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(CHIP_RADIUS))
            .background(AppColors2.white.copy(alpha = 0.2f))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(CHIP_PADDING),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        content()
    }
}

/**
 * One line of white text with an edit button after it when onEdit is non-null. The minimum height
 * applies only in that case, so read-only rows stay as tall as their text.
 */
@Composable
private fun EditableRow(
    text: String,
    style: TextStyle,
    onEdit: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.then(
            if (onEdit != null) Modifier.defaultMinSize(minHeight = EDITABLE_ROW_MIN_HEIGHT)
            else Modifier,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // TextAlign.Center only changes how wrapped lines line up within the text. The row itself
        // is arranged from the start.
        Text(
            text = text,
            style = style,
            color = AppColors2.white,
            textAlign = TextAlign.Center,
        )
        if (onEdit != null) {
            // A 44dp circular touch target around a 13dp icon, clipped before the click so the
            // ripple stays inside the circle.
            Box(
                modifier = Modifier
                    .size(EDIT_BUTTON_SIZE)
                    .clip(CircleShape)
                    .clickable(onClick = onEdit),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(DrawableResources.ic_edit_artist_profile),
                    contentDescription = null,
                    modifier = Modifier.size(EDIT_ICON_SIZE),
                    tint = AppColors2.white,
                )
            }
        }
    }
}

/** Returns the layout padding constant for the bottom of the artist profile content column. */
val ArtistProfileBottomPadding: Dp get() = ARTIST_PROFILE_BOTTOM_PADDING

/** Returns the Chinese text on a Chinese device locale and the English text otherwise, falling back to the other one when blank. */
fun LocalizedText.getLocalizedName(): String {
    val deviceLang = Locale.getDefault().language
    // Compares by prefix of the device language code, so any language code beginning with "zh"
    // counts as Chinese.
    val isZh = deviceLang.startsWith("zh")
    val primary = if (isZh) zh else en
    // Example: on a zh device with zh "" and en "Hi", the result is "Hi". If both are blank, the
    // other, also blank, value is returned.
    return primary.takeIf { !it.isBlank() } ?: if (isZh) en else zh
}

/** Localizes this text for the app's selected language. */
fun LocalizedText.getLocaleFallbackName(): String {
    // Uses the app's chosen language from LocalizedStrings instead of the device default that
    // getLocalizedName reads.
    val locale = LocalizedStrings.currentLanguage()
    return localize(locale)
}
