/*
 * Builds the home screen as a tab content area above a bottom bar, with a timed hint bubble that
 * can point at the Call tab. HomeScreen reads everything from HomeState. If state.tabs contains
 * GroupDm, every tab renders through ArtistTabContent; otherwise the fan-side tab composables are
 * used. One saveable state holder keeps each tab's state under its own key. The hint calls
 * onCallHintShown after CALL_HINT_MS, and it hides only once the caller clears
 * state.isCallHintVisible.
 */
package com.zalvatec.bloomingtalk.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.artistdm.ArtistDmTab
import com.zalvatec.bloomingtalk.artistme.ArtistMeTab
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentTab
import com.zalvatec.bloomingtalk.dmlist.view.BubbleTail
import com.zalvatec.bloomingtalk.dmlist.view.DmListTab
import com.zalvatec.bloomingtalk.fancall.tab.view.CallTab
import com.zalvatec.bloomingtalk.group.tab.ArtistGroupDmTab
import com.zalvatec.bloomingtalk.home.state.HomeState
import com.zalvatec.bloomingtalk.home.state.HomeTab
import com.zalvatec.bloomingtalk.me.view.MeTab
import com.zalvatec.bloomingtalk.moment.feed.view.MomentFeedTab
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTextStyles
import com.zalvatec.bloomingtalk.util.getStoredString
import kotlinx.coroutines.delay

@Composable
fun HomeScreen(
    state: HomeState,
    onSelectTab: (HomeTab) -> Unit,
    onDmUnreadCountChange: (Int) -> Unit,
    onShowCallTabHint: () -> Unit,
    onOpenCollectBook: (Long) -> Unit,
    onSignUpHandled: () -> Unit,
    onCallHintShown: () -> Unit,
) {
    // Holds saved UI state per tab key, so a tab's rememberSaveable values survive while another
    // tab is shown and come back when it is reselected.
    val tabStateHolder = rememberSaveableStateHolder()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.white)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the tab content all height left over after the bottom bar is measured.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Keyed by the selected tab, so each HomeTab value gets its own saved-state scope.
            tabStateHolder.SaveableStateProvider(state.selectedTab) {
                // The presence of GroupDm in the tab list alone decides between the artist set and
                // the fan set of tab screens.
                if (HomeTab.GroupDm in state.tabs) {
                    ArtistTabContent(state.selectedTab)
                } else {
                    when (state.selectedTab) {
                        // Reached only when GroupDm is selected but missing from state.tabs, and
                        // then nothing is drawn.
                        HomeTab.GroupDm -> {}
                        HomeTab.Dm -> DmListTab(
                            onUnreadCountChange = onDmUnreadCountChange,
                            onShowCallTabHint = onShowCallTabHint,
                            isJustSignedUp = state.isJustSignedUp,
                            onSignUpHandled = onSignUpHandled,
                        )
                        HomeTab.Moments -> MomentFeedTab(newMomentSignal = state.newMomentSignal)
                        HomeTab.Call -> CallTab(onOpenCollectBook = onOpenCollectBook)
                        HomeTab.Me -> MeTab()
                    }
                }
            }
        }

        // The hint shares this Box with the bar, so its placement is measured against the bar's
        // top edge.
        Box(contentAlignment = Alignment.TopStart) {
            HomeBottomBar(
                state = state,
                onSelectTab = onSelectTab,
            )
            if (state.isCallHintVisible) {
                // Keyed on Unit, the timer starts when the hint enters composition and is
                // cancelled if it leaves. It fires the callback once per appearance.
                LaunchedEffect(Unit) {
                    delay(CALL_HINT_MS)
                    onCallHintShown()
                }
                CallTabHint(tabs = state.tabs, modifier = Modifier.align(Alignment.TopCenter))
            }
        }
    }
}

/**
 * Three seconds.
 */
private const val CALL_HINT_MS = 3000L

@Composable
private fun CallTabHint(
    tabs: List<HomeTab>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Read once while this hint stays in composition. A null lookup shows empty text.
    val text = remember { context.getStoredString("tutorial", "dm_tutorial_2_text").orEmpty() }

    Layout(
        modifier = modifier.fillMaxWidth(),
        content = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = text,
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppColors.white)
                        .border(width = 1.5.dp, color = AppColors.primary20, shape = RoundedCornerShape(12.dp))
                        .padding(7.dp),
                    color = AppColors.coolGrey150,
                    style = AppTextStyles.subtext.copy(lineHeight = 16.sp),
                    textAlign = TextAlign.Center,
                )
                BubbleTail(modifier = Modifier.offset(y = (-1.5).dp))
            }
        },
    ) { measurables, constraints ->
        val bubble = measurables.first().measure(constraints.copy(minWidth = 0))
        val homeInset = getHomeBarSideInset().roundToPx()
        val contentWidth = constraints.maxWidth - homeInset * 2
        // Example: maxWidth 1080 and inset 40 give contentWidth 1000. With 5 tabs, width is 200.
        // Call at index 3 gives a centre of 40 + 600 + 100 = 740, so a 200-wide bubble starts at
        // 640. If Call is absent, indexOf gives -1 and the bubble falls back to the first tab.
        val width = contentWidth / tabs.size
        // Center the bubble over the Call tab, clamped to the available width.
        val rawX = homeInset + tabs.indexOf(HomeTab.Call).coerceAtLeast(0) * width + width / 2 - bubble.width / 2
        // coerceAtLeast(0) keeps the range valid when the bubble is wider than the screen, since
        // coerceIn throws if its maximum is below its minimum.
        val x = rawX.coerceIn(0, (constraints.maxWidth - bubble.width).coerceAtLeast(0))

        // A zero height means the hint adds no space to the Box. Placing it at minus its own
        // height draws it entirely above the bar.
        layout(constraints.maxWidth, 0) {
            // Keep the hint above the tab bar instead of drawing it over the bar itself.
            bubble.place(x, -bubble.height)
        }
    }
}

@Composable
private fun ArtistTabContent(tab: HomeTab) = when (tab) {
    HomeTab.GroupDm -> ArtistGroupDmTab()
    HomeTab.Me -> ArtistMeTab()
    HomeTab.Dm -> ArtistDmTab()
    HomeTab.Moments -> ArtistMomentTab()
    HomeTab.Call -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = tab.name, color = AppColors.coolGrey800, style = AppTextStyles.body)
    }
}
