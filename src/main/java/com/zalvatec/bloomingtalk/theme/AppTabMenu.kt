/*
 * Draws a horizontal row of equal-width text tabs with a bar under the selected one that slides
 * and resizes as the selection changes. Each tab reports its measured position and width, and its
 * text's width, into a shared snapshot list during layout. After the row is laid out, the entry at
 * the selected index is read back to place the bar. Selection is owned by the caller: a tap only
 * invokes onSelect, so the bar moves only once a new selectedIndex is passed in.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AppTabMenu(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    selectedColor: Color = AppColors2.coolGrey1500,
    unselectedColor: Color = AppColors2.coolGrey600,
    indicatorColor: Color = AppColors2.coolGrey1500,
    dividerColor: Color = AppColors2.coolGrey200,
    showDivider: Boolean = true,
    tabStyle: TabContentMode = TabContentMode.FullTab,
    horizontalPadding: Dp = 0.dp,
    indicatorHeight: Dp = 2.dp,
    textStyle: TextStyle = AppTypography.heading5,
    tabPadding: Dp = 12.dp,
    animationSpec: AnimationSpec<Dp> = tween(250),
    boldSelected: Boolean = true
) {
    val density = LocalDensity.current

    // One metric per tab, rebuilt only when the tab count changes, so indices always line up with
    // tabs. Entries hold TabMetric() values until the first layout pass fills them in.
    val tabBounds = remember(tabs.size) {
        mutableStateListOf<TabMetric>().apply {
            repeat(tabs.size) { add(TabMetric()) }
        }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                color = dividerColor
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each tab writes only its own slot in tabBounds. Because that list is snapshot state,
            // writes made during layout cause the indicator below to recompose with the measured
            // values.
            tabs.forEachIndexed { index, title ->
                val isSelected = index == selectedIndex
                // Remembered by call position inside the loop, so each tab index keeps its own
                // interaction source across recompositions.
                val interactionSource = remember { MutableInteractionSource() }

                // Every tab gets an equal share of the row width. boundsInParent is relative to
                // the Row, which starts at the Box's left edge, so the recorded left can be used
                // directly as the indicator offset.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned { coords ->
                            tabBounds[index] = tabBounds[index].copy(
                                left = with(density) { coords.boundsInParent().left.toDp() },
                                width = with(density) { coords.size.width.toDp() }
                            )
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            role = Role.Tab,
                            onClick = { onSelect(index) }
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the colour and weight change with selection; all other text attributes
                    // come from textStyle.
                    val scaledTextStyle = textStyle.copy(
                        color = if (isSelected) selectedColor else unselectedColor,
                        fontWeight = if (isSelected && boldSelected) FontWeight.Bold else FontWeight.Normal
                    )

                    // Padding is vertical only, so the measured width here is the width of the
                    // text itself and excludes the tab's side space.
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(vertical = tabPadding)
                            .onGloballyPositioned { coords ->
                                tabBounds[index] = tabBounds[index].copy(
                                    textWidth = with(density) { coords.size.width.toDp() }
                                )
                            },
                        style = scaledTextStyle
                    )

                    // Empty space the height of the bar, so the bar drawn at the bottom of the Box
                    // sits under the text rather than over it.
                    Box(
                        modifier = Modifier.height(indicatorHeight)
                    )
                }
            }
        }

        // A selectedIndex outside the tab range, including a negative one, yields null and no bar
        // is drawn.
        val selectedTab = tabBounds.getOrNull(selectedIndex)
        if (selectedTab != null) {
            val indicatorWidth = when (tabStyle) {
                TabContentMode.FullTab -> selectedTab.width
                // Example: a tab 120dp wide with text 60dp wide and horizontalPadding 8dp gives
                // 76dp. Text 110dp wide would give 126dp, which is capped to 120dp so the bar
                // never spills past its tab.
                TabContentMode.Text -> (selectedTab.textWidth + horizontalPadding * 2)
                    .coerceAtMost(selectedTab.width)
            }

            // Text style centers the indicator under the tab
            val indicatorLeft = when (tabStyle) {
                TabContentMode.FullTab -> selectedTab.left
                // With the figures above and a tab whose left edge is 120dp: 120 + (120 − 76) / 2
                // = 142dp.
                TabContentMode.Text -> selectedTab.left + (selectedTab.width - indicatorWidth) / 2
            }

            // Position and width use the same spec, so the bar's move and resize run together.
            val animatedLeft = animateDpAsState(
                targetValue = indicatorLeft,
                animationSpec = animationSpec,
                label = "tabIndicatorLeft"
            )

            val animatedWidth = animateDpAsState(
                targetValue = indicatorWidth,
                animationSpec = animationSpec,
                label = "tabIndicatorWidth"
            )

            // Anchored to the bottom-left corner, then shifted right by the animated left edge, so
            // its x comes only from the recorded tab bounds.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset(x = animatedLeft.value)
                    .width(animatedWidth.value)
                    .height(indicatorHeight)
                    .background(indicatorColor)
            )
        }
    }
}
