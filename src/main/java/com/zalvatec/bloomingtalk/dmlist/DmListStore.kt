package com.zalvatec.bloomingtalk.dmlist

/**
 * 한 번-켜짐(once-on) 플래그 / 1회성 소비 포트.
 */
interface DmListStore {
    /** FUNNEL_LOGGED_CHAT_LIST 가 아직 기록되지 않았으면 플래그를 켜고 true 를 반환. */
    fun consumeChatListFunnel(): Boolean

    /** FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD 가 아직 기록되지 않았으면 플래그를 켜고 true 를 반환. */
    fun consumeArtistAddFunnel(): Boolean

    /** USER_ONBOARDING_ARTIST 를 1회성으로 가져오고 소비(0 리셋). */
    fun takeOnboardingArtistId(): Long

    /** IS_ONBOARDING_EVENT_CALLED 플래그를 켠다. */
    fun markOnboardingEventCalled()

    /** 최초 진입 여부를 반환하고 false 로 바꾼다. */
    fun consumeFirstDmList(): Boolean
}
