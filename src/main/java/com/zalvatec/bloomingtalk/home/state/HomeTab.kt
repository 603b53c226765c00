/*
 * Lists the home screen's bottom tabs, each with a label key, a log name and a pair of unselected
 * and selected icon drawables. The companion returns the ordered tab list for a role, so callers
 * never build lists themselves. GroupDm appears only in the artist list and Call only in the fan
 * list.
 */
package com.zalvatec.bloomingtalk.home.state

import androidx.annotation.DrawableRes
import com.zalvatec.bloomingtalk.DrawableResources

/**
 * isArtistLabel defaults to false, and only GroupDm sets it to true.
 */
enum class HomeTab(
    val labelKey: String,
    val logName: String,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    val isArtistLabel: Boolean = false,
) {
    Moments(
        labelKey = "gnb_1_moments",
        logName = "moment_tab",
        icon = DrawableResources.ic_tab_moments,
        selectedIcon = DrawableResources.ic_tab_moments_selected,
    ),
    GroupDm(
        labelKey = "gnb_2_groupdm",
        logName = "group_dm_tab",
        icon = DrawableResources.ic_tab_group_dm,
        selectedIcon = DrawableResources.ic_tab_group_dm_selected,
        isArtistLabel = true,
    ),
    Dm(
        labelKey = "gnb_2_dm",
        logName = "chat_tab",
        icon = DrawableResources.ic_tab_dm,
        selectedIcon = DrawableResources.ic_tab_dm_selected,
    ),
    Call(
        labelKey = "gnb_3_call",
        logName = "call_tab",
        icon = DrawableResources.ic_tab_call,
        selectedIcon = DrawableResources.ic_tab_call_selected,
    ),
    Me(
        labelKey = "gnb_5_me",
        logName = "me_tab",
        icon = DrawableResources.ic_tab_me,
        selectedIcon = DrawableResources.ic_tab_me_selected,
    ),
    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ;

    companion object {
        /** Fan: Moments / DM / Call / Me. */
        private val FAN_TABS: List<HomeTab> = listOf(Moments, Dm, Call, Me)

        /** Artist: Moments / Group DM / DM / Me. */
        private val ARTIST_TABS: List<HomeTab> = listOf(Moments, GroupDm, Dm, Me)

        /**
         * Returns one of two shared lists: true gives Moments, GroupDm, Dm, Me. Moments, Dm and Me
         * are in both lists.
         */
        fun tabsFor(isArtist: Boolean): List<HomeTab> = if (isArtist) ARTIST_TABS else FAN_TABS
    }
}
