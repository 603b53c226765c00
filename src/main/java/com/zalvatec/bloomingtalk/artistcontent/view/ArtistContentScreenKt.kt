/*
 * Draws an artist's content screen from an ArtistContentState, sending user choices as
 * ScreenAction values through onIntent and back navigation through onBack. Until the collectbook
 * has loaded, only a spinner is shown under the top bar. After that, a tab menu is built from the
 * visible tabs, each labelled with a stored string, and the selected tab's content is drawn below
 * it. The renewal and coming-soon overlays depend only on their state flags, so they can appear
 * even while loading. Two helpers map a heart level to a normal or frozen heart drawable.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.artist.content.ArtistContentState
import app.artist.content.ArtistContentTab
import app.screen.ScreenAction
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTabMenu
import com.zalvatec.bloomingtalk.theme.AppTopBarWithTitle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString

@Composable
fun ArtistContentScreen(state: ArtistContentState, onIntent: (ScreenAction) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors2.white).navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTopBarWithTitle(state.artistName, onBack = onBack)
        // Every tab waits on this flag, including the membership and heart tabs.
        if (!state.isCollectbookLoaded) {
            // Loading state
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        } else {
            val visibleTabs = state.visibleTabs
            // If the stored selection is not among the visible tabs, COLLECTBOOK is shown instead.
            // For example, with visibleTabs [HEART, COLLECTBOOK] and MEMBERSHIP selected, the
            // COLLECTBOOK content is drawn.
            val selectedTab = if (state.selectedTab in visibleTabs) state.selectedTab else ArtistContentTab.COLLECTBOOK
            val titles = visibleTabs.map { tab ->
                val key = when (tab) {
                    ArtistContentTab.MEMBERSHIP -> "collect_book_title_1"
                    ArtistContentTab.HEART -> "collect_book_title_2"
                    ArtistContentTab.COLLECTBOOK -> "collect_book_title_3"
                }
                // A missing stored string gives an empty tab title rather than null.
                context.getStoredString("collectbook", key).orEmpty()
            }
            // indexOf returns -1 when the tab is absent from visibleTabs, and coerceAtLeast turns
            // that into 0, so the menu is never given a negative index.
            val tabIndex = visibleTabs.indexOf(selectedTab).coerceAtLeast(0)
            AppTabMenu(
                tabs = titles,
                selectedIndex = tabIndex,
                onSelect = { index -> onIntent(ScreenAction.SelectTab(visibleTabs[index])) },
                horizontalPadding = 0.dp,
                showDivider = false
            )
            HorizontalDivider(modifier = Modifier.height(0.5.dp).background(AppColors2.coolGrey50))
            // weight(1f) lets the tab content take all the height left below the menu and divider.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                when (selectedTab) {
                    ArtistContentTab.MEMBERSHIP -> MembershipTabContent(state, onIntent)
                    ArtistContentTab.HEART -> HeartTabContent(state)
                    ArtistContentTab.COLLECTBOOK -> CollectbookTabContent(state, onIntent)
                }
            }
        }
    }
    // Renewal overlay
    if (state.showRenewalOverlay) {
        // Closing the overlay does not hide it directly; it sends DismissRenewalOverlay, and the
        // overlay goes away only once the state clears showRenewalOverlay.
        RenewalSubscriptionOverlay(
            heartLevel = state.heartLevel,
            artistName = state.artistName,
            onClose = { onIntent(ScreenAction.DismissRenewalOverlay) }
        )
    }
    // Coming soon dialog
    if (state.showComingSoon) {
        ComingSoonDialog(onConfirm = { onIntent(ScreenAction.DismissComingSoon) })
    }
}

@Composable
private fun ComingSoonDialog(onConfirm: () -> Unit) {
    val context = LocalContext.current
    // Tapping outside the dialog or pressing back calls the same onConfirm as the button, so every
    // way of closing it sends DismissComingSoon.
    Dialog(onDismissRequest = onConfirm) {
        Column(
            modifier = Modifier.fillMaxWidth().background(AppColors2.white, RoundedCornerShape(16.dp)).padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = context.getStoredString("global", "comming_soon").orEmpty(),
                modifier = Modifier.fillMaxWidth(), color = AppColors2.coolGrey1500, style = AppTypography.body, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                AppButton(text = context.getStoredString("call", "call_popup_3_2").orEmpty(), onClick = onConfirm, modifier = Modifier.fillMaxWidth(), variant = ButtonVariant.Primary)
            }
        }
    }
}

// ── Tab 2: Heart ──────────────────────────────────────────────────────

fun getHeartIcon(heartLevel: Int) = when (heartLevel) {
    // Level 0 gives white and 1 gives blue; any other value, including negatives and levels above
    // 1, falls through to purple.
    0 -> DrawableResources.img_heart_white
    1 -> DrawableResources.img_heart_blue
    else -> DrawableResources.img_heart_purple
}

/**
 * Uses the same level mapping as getHeartIcon but returns the frozen drawables, so a level keeps
 * its colour in both forms.
 */
fun getFrozenHeartIcon(heartLevel: Int) = when (heartLevel) {
    0 -> DrawableResources.img_heart_frozen_white
    1 -> DrawableResources.img_heart_frozen_blue
    else -> DrawableResources.img_heart_frozen_purple
}
