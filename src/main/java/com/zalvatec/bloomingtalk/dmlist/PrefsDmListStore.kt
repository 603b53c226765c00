/*
 * Backs DmListStore with PreferenceStore keys. Funnel flags go through markOnce, while the
 * onboarding artist id and the first-list flag are read and then overwritten, so each yields its
 * stored value only on the first call.
 */
package com.zalvatec.bloomingtalk.dmlist

import prefs.PreferenceStore

internal class PrefsDmListStore(private val pref: PreferenceStore) : DmListStore {

    companion object {
        private const val IS_FIRST_DM_LIST = "is_first_dm_list"
        private const val USER_ONBOARDING_ARTIST = "USER_ONBOARDING_ARTIST"

        /** 현재 유저 식별자 공급. PreferenceStore 의 "USER_ID" 를 읽음. */
        fun getUserId(pref: PreferenceStore): Long = pref.getLongOrZero("USER_ID")
    }

    // getBoolean 으로 set 여부를 읽고 미설정인 경우에만 putBoolean → true 반환(플래그 선점).
    private fun markOnce(key: String): Boolean {
        if (pref.getBoolean(key, false)) return false
        // Put calls in this store take the value before the key.
        pref.putBoolean(true, key)
        return true
    }

    override fun consumeArtistAddFunnel(): Boolean =
        markOnce("FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD")

    override fun takeOnboardingArtistId(): Long {
        val id = pref.getLongOrZero(USER_ONBOARDING_ARTIST)
        // If 42 is stored, this call returns 42 and the next returns 0 until a new id is written.
        pref.putLong(0L, USER_ONBOARDING_ARTIST)  // 읽은 뒤 0 으로 리셋 = 소비.
        return id
    }

    override fun consumeChatListFunnel(): Boolean = markOnce("FUNNEL_LOGGED_CHAT_LIST")

    override fun consumeFirstDmList(): Boolean {
        // An unset key defaults to true, so the very first call returns true and every later call
        // returns false.
        val first = pref.getBoolean(IS_FIRST_DM_LIST, true)
        pref.putBoolean(false, IS_FIRST_DM_LIST)
        return first
    }

    override fun markOnboardingEventCalled() {
        pref.putBoolean(true, "IS_ONBOARDING_EVENT_CALLED")
    }
}
