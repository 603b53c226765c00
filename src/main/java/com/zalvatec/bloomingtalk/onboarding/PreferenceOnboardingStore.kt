/*
 * Maps onboarding flags onto preference keys: markFunnelLogged sets IS_ONBOARDING_EVENT_CALLED,
 * which isOnboardingEventCalled reads back, and setArtistOnboardingTime writes the time that
 * isArtistOnboarded checks.
 */
package com.zalvatec.bloomingtalk.onboarding

import prefs.PreferenceStore

/** [OnboardingLocalStore] backed by [PreferenceStore]. */
@Suppress("DEPRECATION")
class PreferenceOnboardingStore(private val pref: PreferenceStore) : OnboardingLocalStore {

    override fun isOnboardingEventCalled(): Boolean = pref.getBoolean("IS_ONBOARDING_EVENT_CALLED", false)

    /**
     * Any nonzero stored time counts as onboarded, so storing 0 through setArtistOnboardingTime
     * reads as not onboarded.
     */
    override fun isArtistOnboarded(): Boolean = pref.getLongOrZero(USER_ONBOARDING_ARTIST) != 0L

    override fun markStartPopupShown() {
        // PreferenceStore puts take the value first and the key second.
        pref.putBoolean(true, IS_FIRST_DM_LIST)
        pref.putBoolean(true, "SHOULD_SHOW_ONBOARD_EVENT_START_POPUP")
    }

    override fun setArtistOnboardingTime(epochMillis: Long) {
        pref.putLong(epochMillis, USER_ONBOARDING_ARTIST)
    }

    /**
     * After this runs, OnboardingEventLogger sends nothing more, because isOnboardingEventCalled
     * then returns true.
     */
    override fun markFunnelLogged() {
        pref.putBoolean(true, "IS_ONBOARDING_EVENT_CALLED")
        pref.putBoolean(true, "FUNNEL_LOGGED_CHAT_LIST")
        pref.putBoolean(true, "FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD")
        pref.putBoolean(true, "FUNNEL_LOGGED_ARTIST_CHATROOM")
    }

    private companion object {
        @Deprecated("Legacy preference key.")
        const val IS_FIRST_DM_LIST = "is_first_dm_list"

        @Deprecated("Legacy preference key.")
        const val USER_ONBOARDING_ARTIST = "USER_ONBOARDING_ARTIST"
    }
}
