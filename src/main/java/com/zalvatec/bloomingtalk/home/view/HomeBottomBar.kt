/*
 * Lays out the home screen's bottom tab bar from HomeState. Each tab is an equal-width column: an
 * icon with a badge above a label. A click goes back through onSelectTab, and the highlighted tab
 * changes only when the caller passes a new state. Labels come from one of two string tables and
 * are cached per tab. Each badge shows either a count or a dot.
 */
package com.zalvatec.bloomingtalk.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.home.state.HomeState
import com.zalvatec.bloomingtalk.home.state.HomeTab
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString

/**
 * The side inset is also returned by getHomeBarSideInset, so other layouts can line up with the
 * tab slots.
 */
private val HOME_BAR_SIDE_INSET = 20.dp
private val HOME_BAR_HEIGHT = 56.dp

/** Horizontal inset of the tab row; tab slots share the width left between the two insets. */
fun getHomeBarSideInset(): Dp = HOME_BAR_SIDE_INSET

/**
 * The home tab bar: one slot per tab in [HomeState.tabs] order, with the selected icon on the
 * current tab, the DM unread count on the DM tab and a dot on tabs in [HomeState.dottedTabs].
 */
@Composable
fun HomeBottomBar(
    state: HomeState,
    onSelectTab: (HomeTab) -> Unit,
) {
    // navigationBarsPadding comes after background and before height. The white fill therefore
    // reaches under the system navigation bar, while the tabs keep their 56 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.white)
            .navigationBarsPadding()
            .padding(horizontal = HOME_BAR_SIDE_INSET)
            .height(HOME_BAR_HEIGHT),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        state.tabs.forEach { tab ->
            val isSelected = tab == state.selectedTab
            // weight(1f) splits the inner width evenly. A 360 dp screen minus two 20 dp insets
            // leaves 320 dp, so five tabs get 64 dp each.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .selectable(selected = isSelected, role = Role.Tab, onClick = { onSelectTab(tab) })
                    .semantics { contentDescription = tab.name },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The Box lets the badge align to the icon's top-end corner. TabBadge's offset
                // then pushes it partly outside the icon.
                Box {
                    Icon(
                        painter = painterResource(if (isSelected) tab.selectedIcon else tab.icon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (isSelected) AppColors.coolGrey1500 else AppColors.coolGrey600,
                    )
                    // Only the DM tab gets a count. Every other tab passes 0, so it can show at
                    // most a dot.
                    TabBadge(
                        count = if (tab == HomeTab.Dm) state.dmUnreadCount else 0,
                        hasDot = tab in state.dottedTabs,
                        modifier = Modifier.align(Alignment.TopEnd),
                    )
                }
                Text(
                    text = tabLabel(tab),
                    style = AppTypography.caption.copy(fontSize = 11.sp),
                    color = if (isSelected) AppColors.coolGrey1500 else AppColors.coolGrey600,
                )
            }
        }
    }
}

/** The tab's name from the fan or artist string table (GroupDm's comes from the artist one). */
@Composable
private fun tabLabel(tab: HomeTab): String {
    val context = LocalContext.current
    // The lookup runs once per tab while it stays in composition. A missing string shows as an
    // empty label.
    return remember(tab) {
        if (tab.isArtistLabel) {
            LocalizedStrings.artistAppString(context, "gnb", tab.labelKey)
        } else {
            getStoredString(context, "gnb", tab.labelKey)
        }.orEmpty()
    }
}

/** An unread count (99+ above 99) when [count] > 0, else a dot when [hasDot]. */
@Composable
private fun TabBadge(count: Int, hasDot: Boolean, modifier: Modifier = Modifier) {
    // A count takes precedence over a dot: 7 shows "7", and 150 shows "99+". With a count of 0 and
    // no dot, nothing is drawn.
    when {
        count > 0 -> Text(
            text = if (count > 99) "99+" else count.toString(),
            modifier = modifier
                .offset(x = 10.dp, y = (-4).dp)
                .background(AppColors.error, CircleShape)
                .padding(horizontal = 5.dp),
            color = Color.White,
            style = AppTypography.caption.copy(fontSize = 10.sp),
        )
        hasDot -> Box(
            modifier = modifier
                .size(6.dp)
                .background(AppColors.error, CircleShape),
        )
    }
}
