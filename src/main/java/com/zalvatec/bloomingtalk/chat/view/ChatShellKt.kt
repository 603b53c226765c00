/*
 * Builds the chat screen frame around caller-supplied content: an end-side modal drawer, a top
 * bar, an optional status banner, a content area with an optional mode toggle, and a full-screen
 * overlay. The caller owns whether the drawer is open; ChatShell drives the drawer animation from
 * that flag and reports the drawer's real state back, so swipes and scrim taps reach the caller
 * too. Every part picks its colors from state.isSecretMode, switching between light and dark
 * palettes. The header reports its measured height in Dp through a callback.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.onGloballyPositioned
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppSegmentedToggle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.appTopBarTitleStyle
import com.zalvatec.bloomingtalk.theme.SegmentItem
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue

private const val BADGE_MAX_COUNT = 9
/**
 * Opacity of the heart image while the subscription is expired.
 */
private const val DIMMED_HEART_ALPHA = 0.5f
private val LOCK_ICON_SIZE = 24.dp
private val LOCK_ICON_GAP = 6.dp
private val HEART_WIDTH = 32.dp
private val HEART_HEIGHT = 20.dp
private val BANNER_HEIGHT = 30.dp
private val BANNER_ICON_SIZE = 20.dp
private val TOGGLE_WIDTH = 180.dp
private val BADGE_MIN_SIZE = 18.dp
private val TOGGLE_TOP = 8.dp

/**
 * Both styles take the theme typography, set letter spacing to zero and clear the theme's line
 * height.
 */
private val HeartPointStyle: TextStyle = AppTypography.body.copy(fontSize = 14.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)
private val BannerStyle: TextStyle = AppTypography.caption.copy(fontSize = 12.sp, letterSpacing = 0.sp, lineHeight = TextUnit.Unspecified)

/**
 * Syncs both ways: when the caller passes drawerOpen = true, open() animates the drawer, isOpen
 * becomes true, and onDrawerOpenChange(true) echoes it back. A user-initiated close runs the same
 * path in reverse. The drawer is wrapped in a mirrored layout direction, and both the sheet and
 * the body get the parent direction back.
 */
@Composable
fun ChatShell(
    state: ChatScreenUiState,
    shellActions: ChatShellActions,
    drawerActions: ChatDrawerActions,
    drawerOpen: Boolean,
    onDrawerOpenChange: (Boolean) -> Unit,
    showModeToggle: Boolean,
    onHeaderHeightChange: (Dp) -> Unit,
    overlay: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    val parentLayoutDirection = LocalLayoutDirection.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Keyed on drawerOpen, so the effect restarts on each change and a new open or close call
    // cancels an animation still running.
    LaunchedEffect(drawerOpen) { if (drawerOpen) drawerState.open() else drawerState.close() }
    // Also runs on first composition, so the caller receives onDrawerOpenChange(false) once while
    // the drawer starts closed.
    LaunchedEffect(drawerState.isOpen) { onDrawerOpenChange(drawerState.isOpen) }
    // The drawer is laid out in the mirrored direction so it opens from the end side; its children get the original direction back.
    val drawerDirection = if (parentLayoutDirection == LayoutDirection.Ltr) LayoutDirection.Rtl else LayoutDirection.Ltr

    CompositionLocalProvider(LocalLayoutDirection provides drawerDirection) {
        ModalNavigationDrawer(
            drawerState = drawerState,
            scrimColor = AppColors2.black.copy(alpha = 0.3f),
            drawerContent = {
                CompositionLocalProvider(LocalLayoutDirection provides parentLayoutDirection) {
                    // The sheet has square corners and a fixed chatDrawerWidth, and its background
                    // follows secret mode.
                    ModalDrawerSheet(
                        drawerShape = RoundedCornerShape(0.dp),
                        drawerContainerColor = if (state.isSecretMode) AppColors2.coolGrey1300 else AppColors2.white,
                        modifier = Modifier.width(chatDrawerWidth)
                    ) { ChatDrawer(state.isSecretMode, state, drawerActions) }
                }
            },
            content = {
                CompositionLocalProvider(LocalLayoutDirection provides parentLayoutDirection) {
                    ChatShellBody(state, shellActions, showModeToggle, onHeaderHeightChange, overlay, content)
                }
            }
        )
    }
}

/**
 * The column stacks the header, the banner and the content. The content box is drawn last inside
 * the column, so the toggle sits on top of the content, centered at the top. overlay() comes after
 * the column in the outer Box, so it covers the whole screen, header included.
 */
@Composable
private fun ChatShellBody(state: ChatScreenUiState, shellActions: ChatShellActions, showModeToggle: Boolean, onHeaderHeightChange: (Dp) -> Unit, overlay: @Composable () -> Unit, content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(if (state.isSecretMode) AppColors2.coolGrey1400 else AppColors2.white)) {
        Column(modifier = Modifier.fillMaxSize()) {
            ChatHeader(state, shellActions, onHeaderHeightChange)
            ChatBanner(state, shellActions.onBannerClick)
            // Takes the height left after the header and banner, then insets for the navigation
            // bar and keyboard so the content and toggle stay above the IME.
            Box(modifier = Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
                content()
                if (showModeToggle) {
                    ChatModeToggle(state = state, actions = shellActions, modifier = Modifier.align(Alignment.TopCenter).padding(top = TOGGLE_TOP))
                }
            }
        }
        overlay()
    }
}

/**
 * onGloballyPositioned runs whenever the bar is laid out and converts its pixel height using the
 * current density. For example, 168 px at density 3 reports 56.dp. The heart level shows only when
 * hasSubscription is true. Secret mode uses white content on a black bar.
 */
@Composable
private fun ChatHeader(state: ChatScreenUiState, actions: ChatShellActions, onHeaderHeightChange: (Dp) -> Unit) {
    val density = LocalDensity.current
    AppTopBarLayout(
        navigationIcon = { AppBackButton(onClick = actions.onBack, tint = if(state.isSecretMode) AppColors2.white else AppColors2.black) },
        actions = {
            if (state.hasSubscription) HeartLevel(state, if (state.isSecretMode) AppColors2.white else AppColors2.black, actions.onHeartLevel)
            IconButton(onClick = actions.onMenu) { Icon(painter = painterResource(DrawableResources.ic_more_horizontal), contentDescription = null, tint = if (state.isSecretMode) AppColors2.white else AppColors2.black) }
        },
        containerColor = if (state.isSecretMode) AppColors2.black else AppColors2.white,
        modifier = Modifier.onGloballyPositioned { onHeaderHeightChange(with(density) { it.size.height.toDp() }) }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Color.Unspecified as tint keeps the lock drawable's own colors.
            if (state.isSecretMode) Icon(painter = painterResource(DrawableResources.ic_lock), contentDescription = null, modifier = Modifier.padding(end = LOCK_ICON_GAP).size(LOCK_ICON_SIZE), tint = Color.Unspecified)
            Text(text = state.title, color = if (state.isSecretMode) AppColors2.white else AppColors2.black, maxLines = 1, overflow = TextOverflow.Ellipsis, style = appTopBarTitleStyle)
        }
    }
}

/**
 * Segment 0 is the normal tab and segment 1 is the secret tab. Any selection other than 0 calls
 * onSecretTab. The selected index is always derived from isSecretMode, so the highlight only moves
 * once the caller updates the state. Each label comes from a stored "dm" string and falls back to
 * an empty label when the lookup returns null. Each segment carries that mode's unread count for
 * its badge.
 */
@Composable
private fun ChatModeToggle(state: ChatScreenUiState, actions: ChatShellActions, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    AppSegmentedToggle(
        items = listOf(SegmentItem(getStoredString(context, "dm", "dm_2_tab_1") ?: "", state.normalUnreadCount), SegmentItem(getStoredString(context, "dm", "dm_2_tab_2") ?: "", state.secretUnreadCount)),
        selectedIndex = if (state.isSecretMode) 1 else 0,
        onSelect = { if (it == 0) actions.onNormalTab() else actions.onSecretTab() },
        modifier = modifier.width(TOGGLE_WIDTH),
        backgroundColor = if (state.isSecretMode) AppColors2.coolGrey1300 else AppColors2.coolGrey100,
        selectedBackgroundColor = if (state.isSecretMode) AppColors2.coolGrey1200 else AppColors2.white,
        selectedTextColor = if (state.isSecretMode) AppColors2.primary200 else AppColors2.primary600,
        unselectedTextColor = if (state.isSecretMode) AppColors2.coolGrey600 else AppColors2.coolGrey900,
        badgeColor = if (state.isSecretMode) AppColors2.error300 else AppColors2.error,
        badgeMaxCount = BADGE_MAX_COUNT,
        badgeMinWidth = BADGE_MIN_SIZE
    )
}

/**
 * heartLevel 1 shows the blue heart and 2 the purple heart; any other value, such as 0 or 3, shows
 * the white heart. When the subscription has expired, the heart is drawn at half opacity and the
 * point count is hidden. The whole row is a single click target.
 */
@Composable private fun HeartLevel(state: ChatScreenUiState, color: Color, onClick: () -> Unit) {
    Row(modifier = Modifier.chatClickable(onClick = onClick).padding(end = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(when(state.heartLevel) { 1 -> DrawableResources.img_heart_blue; 2 -> DrawableResources.img_heart_purple; else -> DrawableResources.img_heart_white }), contentDescription = null, modifier = Modifier.size(HEART_WIDTH, HEART_HEIGHT).alpha(if (state.isSubscriptionExpired) DIMMED_HEART_ALPHA else 1f), contentScale = ContentScale.Fit)
        if (!state.isSubscriptionExpired) Text(text = state.heartPoint.toString(), color = color, style = HeartPointStyle)
    }
}

/**
 * The mute banner takes precedence over the free-trial banner. If both flags are true, the error
 * colors and mute text are used, and the banner has no icon and no click handler. The free-trial
 * text fills the day_count and message_count placeholders, so 3 days and 10 messages pass "3" and
 * "10". A null lookup in either case gives empty text.
 */
@Composable private fun ChatBanner(state: ChatScreenUiState, onBannerClick: () -> Unit) {
    val context = LocalContext.current
    val isSecret = state.isSecretMode
    // Returning without emitting anything takes the banner out of the column, so the content area
    // starts right below the header.
    if (!state.isMuteByFan && !state.showsFreeTrialBanner) return
    val color = if (state.isMuteByFan) { if (isSecret) AppColors2.error300 else AppColors2.error } else { if (isSecret) AppColors2.primary200 else AppColors2.primary600 }
    val message = if (state.isMuteByFan) getStoredString(context, "dm", "dm_2_banner_1") ?: ""
    else getStoredValue(context, "dm", "dm_1_toast_4", mapOf("day_count" to state.freeTrialRemainingDays.toString(), "message_count" to state.freeTrialRemainingCount.toString())) ?: ""
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(BANNER_HEIGHT)
            .background(
                if (state.isMuteByFan) {
                    if (isSecret) AppColors2.coolGrey1300 else AppColors2.error10
                } else {
                    if (isSecret) AppColors2.coolGrey1300 else AppColors2.primary100
                }
            )
            .then(if (state.isMuteByFan) Modifier else Modifier.chatClickable(onClick = onBannerClick))
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding sits inside the 20 dp size, so the 6 dp end gap is part of the box and the
        // glyph gets 14 dp of width.
        if (!state.isMuteByFan) Icon(painter = painterResource(DrawableResources.ic_chat_info), contentDescription = null, modifier = Modifier.size(BANNER_ICON_SIZE).padding(end = 6.dp), tint = color)
        Text(
            text = message,
            style = BannerStyle,
            color = color,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
}
