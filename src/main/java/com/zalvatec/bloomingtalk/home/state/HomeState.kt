/*
 * Immutable state of the home screen, holding the visible tabs, the selected tab, unread and dot
 * markers, and sign-up and call-hint flags.
 */
package com.zalvatec.bloomingtalk.home.state

data class HomeState(
    val tabs: List<HomeTab> = HomeTab.tabsFor(isArtist = false),
    val selectedTab: HomeTab = HomeTab.Dm,
    val dmUnreadCount: Int = 0,
    val dottedTabs: Set<HomeTab> = emptySet(),
    val isJustSignedUp: Boolean = false,
    val isCallHintVisible: Boolean = false,
    val newMomentSignal: Int = 0,
)
