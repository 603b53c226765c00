package com.zalvatec.bloomingtalk.onboarding

/** Onboarding flags kept in local preferences. */
interface OnboardingLocalStore {
    /**
     * Once true, OnboardingEventLogger sends no further events.
     */
    fun isOnboardingEventCalled(): Boolean
    fun isArtistOnboarded(): Boolean
    fun markStartPopupShown()
    fun setArtistOnboardingTime(epochMillis: Long)
    fun markFunnelLogged()
}
