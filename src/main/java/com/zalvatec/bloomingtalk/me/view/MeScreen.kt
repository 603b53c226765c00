/*
 * Renders the "me" tab in Jetpack Compose from a MeState and sends every user action up as a
 * MeIntent through one onIntent callback; apart from remembered derived values it keeps no state
 * of its own. MeScreen shows a spinner while state.isLoading is true. Otherwise it shows a
 * LazyColumn whose first item is the profile block (label, avatar row, divider, section tabs),
 * followed by either the membership list or the reward grid, chosen by state.section. A tab tap
 * only emits SectionSelected, so the list changes only when the caller passes in a new state. All
 * screen text comes from three lookup helpers at the end, which read stored strings by group and
 * key and fall back to an empty string.
 */
package com.zalvatec.bloomingtalk.me.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.home.view.HomeTabHeader
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.membershiplist.view.MembershipArtistCard
import com.zalvatec.bloomingtalk.me.intent.MeIntent
import com.zalvatec.bloomingtalk.me.localize
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredText
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import app.model.MyMembership
import app.model.UserRewardItemModel

/**
 * Extra space below the last list item, so the final row can be scrolled up past the bottom edge.
 */
private val LIST_BOTTOM_GAP = 100.dp
/**
 * Number of reward cards per grid row. collectionItems both chunks rewards by this count and pads
 * short rows up to it, so changing it changes both.
 */
private const val COLLECTION_COLUMNS = 3
/**
 * Horizontal gap between cards in one grid row.
 */
private val COLLECTION_GAP = 8.dp

/**
 * Entry point for the tab. While state.isLoading is true, a single centered spinner replaces the
 * whole list, profile block included.
 */
@Composable
fun MeScreen(state: app.profile.MeState, onIntent: (MeIntent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white)
            .homeTabTopPadding(),
    ) {
        // The header's action icon is the settings entry; tapping it emits OpenSettings.
        HomeTabHeader(
            title = gnbText("gnb_5_me"),
            icon = DrawableResources.ic_settings_feather,
            onAction = { onIntent(MeIntent.OpenSettings) },
        )
        when {
            state.isLoading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.primary600)
                }
            }
            else -> {
                // Every item key in this list must be unique across all sections, because Compose
                // rejects duplicate keys in one lazy list. This is why the dynamic keys below
                // carry prefixes such as "membership-" or "collection-".
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = LIST_BOTTOM_GAP)) {
                    item(key = "profile") { ProfileBlock(state, onIntent) }
                    // Only the selected section's items follow the profile item. Switching
                    // sections removes the other section's items from the list.
                    when (state.section) {
                        app.profile.Section.Membership -> membershipItems(state, onIntent)
                        app.profile.Section.Collection -> collectionItems(state, onIntent)
                    }
                }
            }
        }
    }
}

/**
 * With no memberships, suggested artists are listed between two spacers; otherwise the memberships
 * are listed. Both branches end with the same add-membership button. A suggestion and a membership
 * with the same id get different keys through their prefixes. Each id must still be unique within
 * its own list.
 */
private fun LazyListScope.membershipItems(state: app.profile.MeState, onIntent: (MeIntent) -> Unit) {
    if (state.memberships.isEmpty()) {
        // Larger top gap only in the suggestion branch, which pushes the suggestions further down
        // than the memberships branch does.
        item(key = "suggestion-top-gap") { Spacer(modifier = Modifier.height(70.dp)) }
        items(
            items = state.suggestions,
            key = { "suggestion-${it.id}" },
        ) { artist ->
            MembershipArtistCard(artist) { onIntent(MeIntent.ArtistTapped(artist)) }
        }
        item(key = "suggestion-bottom-gap") { Spacer(modifier = Modifier.height(32.dp)) }
    } else {
        item(key = "membership-top-gap") { Spacer(modifier = Modifier.height(6.dp)) }
        items(
            items = state.memberships,
            key = { "membership-${it.id}" },
        ) { membership -> MembershipRow(membership) { onIntent(MeIntent.MembershipTapped(membership)) } }
    }
    // This item is added after either branch, so the button shows whether or not the user has
    // memberships.
    item(key = "add-membership") {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label is "+ " in front of the stored text. If the lookup returns nothing, the
            // button reads just "+ ".
            AppButton(
                text = "+ ${text("me_cta_4")}",
                onClick = { onIntent(MeIntent.ViewAllMemberships) },
                variant = ButtonVariant.Primary,
            )
        }
    }
}

/**
 * Builds the reward grid. An empty reward list gives one placeholder item. It shows a small
 * spinner while isRewardsLoading is true and an empty-state message otherwise. Once rewards exist,
 * isRewardsLoading no longer affects what is drawn.
 */
private fun LazyListScope.collectionItems(state: app.profile.MeState, onIntent: (MeIntent) -> Unit) {
    if (state.rewards.isEmpty()) {
        item(key = "collection-empty") {
            // fillParentMaxHeight takes a fraction of the LazyColumn's own height. At 800dp of
            // list height, the placeholder is 544dp tall and its content is centered in that
            // space.
            Box(modifier = Modifier.fillMaxWidth().fillParentMaxHeight(0.68f), contentAlignment = Alignment.Center) {
                if (state.isRewardsLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.primary600, strokeWidth = 2.dp)
                } else {
                    Text(
                        text = text("me_text_4"),
                        style = AppTypography.body,
                        color = AppColors.coolGrey800,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    } else {
        item(key = "collection-top-gap") { Spacer(modifier = Modifier.height(13.dp)) }
        // Splits rewards into rows of COLLECTION_COLUMNS. For example, 7 rewards become rows of 3,
        // 3 and 1.
        val rows = state.rewards.chunked(COLLECTION_COLUMNS)
        // Each row is keyed by its first reward's rewardId. first() cannot throw, because chunked
        // never produces an empty chunk. Inserting a reward near the front shifts which reward
        // starts each row, so row keys change with it.
        items(
            items = rows,
            key = { "collection-${it.first().rewardId}" },
        ) { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(COLLECTION_GAP),
                verticalAlignment = Alignment.Top,
            ) {
                // Every card gets an equal weight, so the row width is split evenly after the
                // spacedBy gaps. hasUnseenReward decides whether each card shows the NEW badge.
                row.forEach { reward -> CollectionCard(reward, state.hasUnseenReward(reward), { onIntent(MeIntent.RewardTapped(reward)) }, Modifier.weight(1f)) }
                // Fill the last row so its cards keep the same width as full rows.
                repeat(COLLECTION_COLUMNS - row.size) { Spacer(modifier = Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Profile area at the top of the list: a label, a row that emits OpenProfile when tapped anywhere,
 * an 8dp grey band, then the section tabs.
 */
@Composable
private fun ProfileBlock(state: app.profile.MeState, onIntent: (MeIntent) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp), verticalArrangement = Arrangement.spacedBy(13.dp)) {
        Text(profileText("Me_1_label_1"), color = AppColors.coolGrey1000, style = AppTypography.subtext, modifier = Modifier.padding(horizontal = 18.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onIntent(MeIntent.OpenProfile) }
                .padding(start = 24.dp, end = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank image string is turned into null, so AppAvatar gets either a non-blank url
            // or null.
            AppAvatar(url = state.profileImage?.takeIf { it.isNotBlank() }, size = 64.dp, backgroundColor = AppColors.coolGrey200)
            // A null or blank name falls back to the stored "Me_1_label_2" text, so the row always
            // has a title when the lookup succeeds.
            Text(
                text = state.name?.takeIf { it.isNotBlank() } ?: profileText("Me_1_label_2"),
                color = AppColors.coolGrey1500,
                style = AppTypography.heading5.copy(fontWeight = AppTypography.localizedFontWeight),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 13.dp),
            )
            Chevron()
        }
        Box(modifier = Modifier.fillMaxWidth().height(8.dp).background(AppColors.coolGrey50))
        // Tab taps are translated into SectionSelected intents. The highlighted tab follows
        // state.section, not the tap itself.
        SectionTabs(state) { section -> onIntent(MeIntent.SectionSelected(section)) }
    }
}

/**
 * One equal-width tab for each Section entry, in declaration order. The selected tab gets bold
 * primary-colored text and a primary underline; the others get normal grey text and a grey line.
 */
@Composable
private fun SectionTabs(state: app.profile.MeState, onSelect: (app.profile.Section) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        app.profile.Section.entries.forEach { section ->
            val selected = state.section == section
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(section) }
                    .padding(top = 8.dp, bottom = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Any section other than Membership uses the "me_title_4" title, so a newly
                    // added Section entry would also show that title.
                    val title = text(if (section == app.profile.Section.Membership) "me_title_3" else "me_title_4")
                    Text(
                        text = title,
                        style = AppTypography.subtext.copy(
                            fontWeight = if (selected) AppTypography.localizedFontWeight else FontWeight.Normal,
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                        ),
                        color = if (selected) AppColors.primary600 else AppColors.coolGrey600,
                    )
                    // An 8dp red dot appears only on the Collection tab, and only when there are
                    // unseen rewards. It is pinned to the title's top end, then offset 10dp right
                    // and 4dp up so it sits just outside the text.
                    if (section == app.profile.Section.Collection && state.hasUnseenCollectionRewards()) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = 10.dp, y = (-4).dp)
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(AppColors.error),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                // This 1dp underline spans the full tab width. Together with equal weights, the
                // tabs form one continuous line under the row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(if (selected) AppColors.primary600 else AppColors.coolGrey200),
                )
            }
        }
    }
}

/**
 * One membership entry: artist line, day count, an inactive badge, a heart image chosen by level,
 * the point value and a chevron. Only the 44dp chevron circle handles onClick; the rest of the row
 * is not clickable.
 */
@Composable
private fun MembershipRow(membership: MyMembership, onClick: () -> Unit) {
    // Level 1 maps to blue and level 2 to purple. Every other level, including 0 or anything above
    // 2, falls through to the white heart.
    val heartTint = when (membership.heart.level) {
        1 -> DrawableResources.img_heart_blue
        2 -> DrawableResources.img_heart_purple
        else -> DrawableResources.img_heart_white
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 7.dp, top = 14.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The artist name goes to the lookup as a map entry under "artist_name", alongside the
            // key.
            Text(
                text = text(
                    "me_text_1",
                    mapOf("artist_name" to membership.artist.name),
                ),
                color = AppColors.coolGrey1000,
                style = AppTypography.subtext.copy(fontSize = 13.sp, lineHeight = 17.sp),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                // The day count goes to the lookup the same way, as a string under "day_count".
                Text(
                    text = text("me_text_2", mapOf("day_count" to membership.heart.days.toString())),
                    color = AppColors.coolGrey1500,
                    style = AppTypography.heading5.copy(fontSize = 16.sp, fontWeight = AppTypography.localizedFontWeight),
                )
                // The red pill badge is drawn only for inactive memberships.
                if (!membership.isActive) {
                    Text(
                        text = text("me_text_3"),
                        color = AppColors.red500,
                        style = AppTypography.subtext.copy(lineHeight = 17.sp),
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(AppColors.red500.copy(alpha = 0.10f))
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                    )
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(
                painter = painterResource(heartTint),
                contentDescription = null,
                modifier = Modifier.size(width = 32.dp, height = 20.dp),
                contentScale = ContentScale.Fit,
            )
            Text(
                text = membership.heart.point.toString(),
                color = AppColors.coolGrey1500,
                style = AppTypography.heading4.copy(fontSize = 16.sp, fontWeight = AppTypography.localizedFontWeight),
                modifier = Modifier.padding(start = 7.dp),
            )
            // A circular 44dp box is the touch target, larger than the 20dp chevron it holds, and
            // clipped so the ripple is round.
            Box(modifier = Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
                Chevron()
            }
        }
    }
}

/**
 * Reward card used in the grid. It draws a 3:4 image with an optional NEW badge, then the artist
 * avatar and localized name. The whole column is clickable through the modifier passed in by the
 * row.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CollectionCard(reward: UserRewardItemModel, isNew: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val imageUrl = remember(reward.thumbnailUrl, reward.assetUrl) { listOf(reward.thumbnailUrl, reward.assetUrl).firstOrNull { it.isNotBlank() }?.takeIf { it.startsWith("http") } }
    // currentLanguage() is read inside the remember block. The localized name is therefore
    // recomputed only when artistName changes, not when the language alone changes.
    val localizedArtistName = remember(reward.artistName) { localize(reward.artistName, LocalizedStrings.currentLanguage()) }
    Column(
        modifier = modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio 0.75 sets height from width. A 120dp-wide card gets a 160dp-tall image area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f)
                .clip(RoundedCornerShape(7.dp))
                .background(AppColors.coolGrey100),
        ) {
            // A null url loads the voice-note drawable directly. A url that fails to load shows
            // the same drawable through the failure placeholder.
            GlideImage(
                model = imageUrl ?: DrawableResources.ic_voice_note,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                failure = placeholder(DrawableResources.ic_voice_note),
            )
            if (isNew) {
                Text(
                    text = "NEW",
                    style = AppTypography.subtext.copy(lineHeight = 16.sp),
                    color = AppColors.white,
                    modifier = Modifier
                        .align(androidx.compose.ui.Alignment.TopEnd)
                        .padding(7.dp)
                        .clip(RoundedCornerShape(50))
                        .background(AppColors.primary600)
                        .padding(horizontal = 13.dp, vertical = 3.dp),
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only profile images starting with "http" are passed on; anything else gives
            // AppAvatar a null url.
            AppAvatar(url = reward.artistProfileImage.takeIf { it.startsWith("http") }, size = 24.dp, backgroundColor = AppColors.coolGrey100)
            Text(
                text = localizedArtistName,
                style = AppTypography.subtext.copy(lineHeight = 16.sp),
                color = AppColors.coolGrey600,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Right-arrow icon shared by the profile row and each membership row.
 */
@Composable
private fun Chevron() {
    Icon(
        painter = painterResource(DrawableResources.ic_arrow_right),
        contentDescription = null,
        tint = AppColors.coolGrey400,
        modifier = Modifier.size(20.dp),
    )
}

/**
 * Reads from the "me_profile" group through getStoredString. A null result becomes "". The value
 * is remembered per key only, so a later change to the stored string is not picked up while this
 * call stays in composition.
 */
@Composable
private fun profileText(key: String): String {
    val context = LocalContext.current
    return remember(key) { context.getStoredString("me_profile", key) ?: "" }
}

/**
 * Same pattern as profileText, but reads the "gnb" group through getStoredText.
 */
@Composable
private fun gnbText(key: String): String {
    val context = LocalContext.current
    return remember(key) { context.getStoredText("gnb", key) ?: "" }
}

/**
 * Reads the "Me" group through getStoredValue, passing the optional map along. remember compares
 * keys with equals, so a fresh mapOf with the same entries on each recomposition reuses the cached
 * string. A different map value triggers a new lookup.
 */
@Composable
private fun text(key: String, fallbacks: Map<String, String>? = null): String {
    val context = LocalContext.current
    return remember(key, fallbacks) { getStoredValue(context, "Me", key, fallbacks) ?: "" }
}
