/*
 * Renders a fixed-width side drawer for a chat screen in one of two layouts: a dark one with a
 * title, a reset control and a guide text, or a light one with two person rows, a media library
 * preview, alarm and playlist sections and a mute action pinned at the bottom. ChatDrawer picks
 * the layout from isSecret. The light layout reads counts and lists from ChatScreenUiState and
 * routes each tappable area to a lambda from ChatDrawerActions. Every visible string is looked up
 * under the "dm" group and becomes an empty string when the lookup returns null.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableIds
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.model.MediaLibraryItemModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import text.StringUtils

/**
 * Fixed drawer width, also exposed through chatDrawerWidth so code outside this file can size or
 * offset the drawer with the same value.
 */
private val CHAT_DRAWER_WIDTH = 300.dp
private val DRAWER_PADDING = 24.dp
private val DRAWER_TOP = 60.dp
private val SECTION_TOP = 40.dp
private val SECTION_HEADER_BOTTOM = 8.dp
private val AVATAR_SIZE = 44.dp
/**
 * Two dp larger than AVATAR_SIZE, so the white circle behind each avatar shows as a 1.dp ring on
 * every side.
 */
private val AVATAR_RING = 46.dp
private val ARROW_SIZE = 24.dp
/**
 * The reset control has a 24.dp circular tap area with a 12.dp icon centred inside it.
 */
private val RESET_BUTTON_SIZE = 24.dp
private val RESET_ICON_SIZE = 12.dp
private val THUMBNAIL_GAP = 4.dp
private val THUMBNAIL_RADIUS = 8.dp
/**
 * Height of the hairline divider above the mute action.
 */
private val DIVIDER_HEIGHT = 0.5.dp
/**
 * Height of the bottom gradient drawn behind a thumbnail's duration label.
 */
private val DURATION_SCRIM_HEIGHT = 24.dp

/**
 * These styles zero the letter spacing and unset the line height, so each line's height follows
 * the font metrics rather than the typography scale.
 */
private val SectionCountStyle = AppTypography.body.copy(fontSize = 16.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val MuteTextStyle = AppTypography.body.copy(fontSize = 16.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val PersonNameStyle = AppTypography.body.copy(fontSize = 14.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val PersonAliasStyle = AppTypography.subtext.copy(letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val DurationTextStyle = AppTypography.subtext.copy(fontSize = 10.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val OverflowTextStyle = AppTypography.body.copy(
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)
private val EmptyTextStyle = AppTypography.body.copy(fontSize = 14.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
/**
 * The secret guide can run to several lines, so it sets an explicit line height again on top of
 * the empty-text style.
 */
private val SecretGuideTextStyle = EmptyTextStyle.copy(lineHeight = 22.4.sp)

/**
 * Read-only accessor, so callers can use the width without being able to change it.
 */
val chatDrawerWidth: Dp
    get() = CHAT_DRAWER_WIDTH

/**
 * Entry point for the drawer. Only onResetSecretMemory is used in secret mode; the state is read
 * only in the normal layout.
 */
@Composable
fun ChatDrawer(
    isSecret: Boolean,
    state: ChatScreenUiState,
    actions: ChatDrawerActions,
    modifier: Modifier = Modifier,
) {
    // The fixed width wins over fillMaxSize, which then only fills the height. The background
    // comes before navigationBarsPadding, so the colour extends under the navigation bar while the
    // content is inset.
    Box(
        modifier = modifier
            .width(CHAT_DRAWER_WIDTH)
            .fillMaxSize()
            .background(if (isSecret) AppColors2.coolGrey1300 else AppColors2.white)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isSecret) {
            SecretDrawerContent(onReset = actions.onResetSecretMemory)
        } else {
            NormalDrawerContent(state, actions)
        }
    }
}

/**
 * Builds the light layout: a scrolling column of sections above a divider and a mute action that
 * stay fixed at the bottom.
 */
@Composable
private fun NormalDrawerContent(state: ChatScreenUiState, actions: ChatDrawerActions) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling column all the height left over, which keeps the divider
        // and mute text pinned below it. The scroll is applied before the padding, so the padding
        // scrolls along with the content.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(DRAWER_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The first header always has an arrow and a click target, has no count, and uses the
            // larger DRAWER_TOP spacing instead of SECTION_TOP.
            SectionHeader(
                title = getStoredString(context, "dm", "dm_3_title_3") ?: "",
                count = null,
                showArrow = true,
                onClick = actions.onAlias,
                topPadding = DRAWER_TOP,
            )
            PersonRow(state.artistImage, state.artistName, state.artistAlias)
            // The 4.dp top padding separates the user row from the artist row above it.
            PersonRow(state.userImage, state.userName, state.userAlias, Modifier.padding(top = 4.dp))

            // Whether the library has content is decided by the item list, but the header count
            // shows libraryTotal. This count can exceed the number of items passed in.
            val hasLibrary = state.libraryItems.isNotEmpty()
            SectionHeader(
                title = getStoredString(context, "dm", "dm_edit_library_title") ?: "",
                count = if (hasLibrary) state.libraryTotal else null,
                showArrow = hasLibrary,
                onClick = if (hasLibrary) actions.onLibrary else null,
            )
            if (hasLibrary) {
                LibraryPreview(state.libraryItems, state.libraryTotal, actions.onLibrary)
            } else {
                EmptyText(localizedArtistName(context, "dm_3_text_4", state.artistName))
            }

            // When there are alarms, this section shows only its header with the count and arrow.
            // The empty text appears only when the count is zero.
            val hasAlarms = state.alarmCount > 0
            SectionHeader(
                title = getStoredString(context, "dm", "dm_3_title_1") ?: "",
                count = if (hasAlarms) state.alarmCount else null,
                showArrow = hasAlarms,
                onClick = if (hasAlarms) actions.onReminder else null,
            )
            if (!hasAlarms) EmptyText(localizedArtistName(context, "dm_3_text_1", state.artistName))

            // Same pattern as alarms: a positive playlist count makes the header clickable, and
            // zero shows the artist-specific empty text instead.
            val hasMusic = state.playListCount > 0
            SectionHeader(
                title = getStoredString(context, "dm", "dm_3_title_2") ?: "",
                count = if (hasMusic) state.playListCount else null,
                showArrow = hasMusic,
                onClick = if (hasMusic) actions.onMusic else null,
            )
            if (!hasMusic) EmptyText(localizedArtistName(context, "dm_3_text_2", state.artistName))
        }

        Box(Modifier.fillMaxWidth().height(DIVIDER_HEIGHT).background(AppColors2.coolGrey300))
        // The label key switches on isMuteByFan, so the same row reads as mute or unmute. The
        // click modifier comes before both paddings, so the whole padded strip is tappable.
        Text(
            text = getStoredString(
                context,
                "dm",
                if (state.isMuteByFan) "dm_3_cta_2" else "dm_3_cta_1",
            ) ?: "",
            modifier = Modifier.fillMaxWidth().chatClickable { actions.onMute() }.padding(
                horizontal = DRAWER_PADDING,
            ).padding(top = 16.dp, bottom = 20.dp),
            color = colorResource(ColorResources.error),
            style = MuteTextStyle,
        )
    }
}

/**
 * Builds the dark layout: a title with a circular reset button beside it, and a guide paragraph
 * below.
 */
@Composable
private fun SecretDrawerContent(onReset: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(DRAWER_PADDING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                top = DRAWER_TOP,
                bottom = SECTION_HEADER_BOTTOM,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = getStoredString(context, "dm", "dm_3_title_4") ?: "",
                color = AppColors2.white,
                style = titleStyle,
            )
            // The box is clipped to a circle before the click modifier is applied, and the icon
            // sits centred inside the 24.dp area.
            Box(
                modifier = Modifier.size(RESET_BUTTON_SIZE).clip(CircleShape)
                    .chatClickable { onReset() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painterResource(DrawableResources.ic_rotate),
                    null,
                    Modifier.size(RESET_ICON_SIZE),
                    AppColors2.white,
                )
            }
        }
        Text(
            getStoredString(context, "dm", "dm_3_text_3") ?: "",
            color = AppColors2.coolGrey300,
            style = SecretGuideTextStyle,
        )
    }
}

/**
 * Draws a section title with an optional count and arrow. When onClick is null, no click modifier
 * is attached and the header is inert.
 */
@Composable
private fun SectionHeader(
    title: String,
    count: Int?,
    showArrow: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    topPadding: Dp = SECTION_TOP,
) {
    // The top padding is applied before the click modifier and the bottom padding after it.
    // Tapping therefore works on the title row and the space beneath it, but not on the gap above
    // it.
    Row(
        modifier = modifier.fillMaxWidth().padding(top = topPadding).then(
            if (onClick == null) Modifier else Modifier.chatClickable { onClick() }
        ).padding(bottom = SECTION_HEADER_BOTTOM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = AppColors2.black, style = titleStyle)
        // A null count hides the number completely, which is different from showing 0.
        if (count != null) {
            Text(
                text = count.toString(),
                modifier = Modifier.padding(start = 8.dp),
                color = AppColors2.coolGrey800,
                style = SectionCountStyle,
            )
        }
        // The weighted spacer takes the remaining width, pushing the arrow to the trailing edge.
        Spacer(Modifier.weight(1f))
        if (showArrow) {
            // The 4.dp padding inside the 24.dp size leaves a 16.dp arrow glyph.
            Icon(
                painter = painterResource(DrawableResources.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(ARROW_SIZE).padding(4.dp),
                tint = AppColors2.coolGrey1500,
            )
        }
    }
}

/**
 * Shows an avatar inside a white ring, a one-line name and an optional one-line alias. Both texts
 * are cut with an ellipsis when space runs out.
 */
@Composable
private fun PersonRow(
    image: String,
    name: String,
    alias: String,
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(AVATAR_RING).background(AppColors2.white, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            AppAvatar(image, AVATAR_SIZE)
        }
        Text(name, Modifier.padding(start = 8.dp), AppColors2.coolGrey1500, style = PersonNameStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // An empty alias is left out, so no extra gap appears after the name.
        if (alias.isNotEmpty()) {
            Text(alias, Modifier.padding(start = 8.dp), AppColors2.coolGrey1000, style = PersonAliasStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Shows up to four equal-width square thumbnails. The whole row is one click target, so no
 * individual item can be tapped on its own.
 */
@Composable
private fun LibraryPreview(items: List<MediaLibraryItemModel>, total: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().chatClickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(THUMBNAIL_GAP),
        verticalAlignment = Alignment.Top,
    ) {
        // Four slots; the last one shows how many items remain beyond the first three.
        repeat(4) { index ->
            val item = items.getOrNull(index)
            // Each slot is weighted, even when it is empty. With two items, the thumbnails take
            // two quarters of the width and the last two slots stay blank.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                if (item != null) {
                    // Only the fourth slot can carry an overlay, and only when the total is above
                    // four. For example, a total of 10 shows "+7" (10 - 3), counting everything
                    // after the first three. A total of exactly 4 shows the fourth item without an
                    // overlay.
                    LibraryThumbnail(item, if (index == 3 && total > 4) "+${total - 3}" else null)
                }
            }
        }
    }
}

/**
 * Draws one square preview: an audio icon or a cropped image, then either a duration badge or a
 * count overlay on top.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun LibraryThumbnail(item: MediaLibraryItemModel, overflowText: String?) {
    // The rounded clip on the outer box also clips the scrim and overlay drawn later inside it.
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(THUMBNAIL_RADIUS)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Audio items have no image here, so they get a fixed icon on a grey fill. Every other
        // item loads displayImage through Glide.
        if (item.isAudio) {
            Box(Modifier.fillMaxSize().background(AppColors2.coolGrey1500), contentAlignment = Alignment.Center) {
                Icon(painterResource(DrawableIds.ic_audio_thumbnail), null, Modifier.padding(8.dp), tint = Color.Unspecified)
            }
        } else {
            GlideImage(
                model = item.displayImage,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The duration badge is skipped when a count overlay is present, when the item is neither
        // video nor audio, or when the duration text is empty. The gradient is drawn first so the
        // label stays readable above it.
        if (overflowText == null && (item.isVideo || item.isAudio) && !StringUtils.isEmpty(item.durationText)) {
            Box(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(DURATION_SCRIM_HEIGHT).background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.5f)))
                )
            )
            Text(
                text = item.durationText,
                modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp),
                color = AppColors2.white,
                style = DurationTextStyle,
            )
        }
        // The count overlay is emitted last, so its dimmed layer covers the image and any badge
        // beneath it.
        if (overflowText != null) {
            Box(
                Modifier.fillMaxSize().background(AppColors2.black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                Text(overflowText, color = AppColors2.white, style = OverflowTextStyle)
            }
        }
    }
}

/**
 * Muted grey text used for sections that have nothing to show.
 */
@Composable
private fun EmptyText(text: String) {
    Text(text = text, color = AppColors2.coolGrey800, style = EmptyTextStyle)
}

/**
 * Looks up a "dm" string and fills its artist_name placeholder with the given name. A null result
 * becomes an empty string.
 */
private fun localizedArtistName(context: Context, key: String, artistName: String): String =
    getStoredValue(context, "dm", key, mapOf("artist_name" to artistName)) ?: ""

/**
 * Unlike the styles above, this is a getter, so it builds a new style on every read using the
 * current localizedFontWeight.
 */
private val titleStyle: TextStyle
    get() = AppTypography.heading4.copy(
        fontSize = 18.sp,
        fontWeight = AppTypography.localizedFontWeight,
        letterSpacing = 0.sp,
        lineHeight = TextUnit.Unspecified,
    )
