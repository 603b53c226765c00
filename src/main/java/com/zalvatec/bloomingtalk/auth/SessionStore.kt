/*
 * Saves the fields of an AuthSession under fixed keys, reads the stored token back, and keeps the
 * region manager in step with the session's China flag.
 */
package com.zalvatec.bloomingtalk.auth

import app.model.AuthSession
import com.zalvatec.bloomingtalk.region.RegionManager

/**
 * Persists the session values on top of [KeyValueStore]
 * and exposes the stored user token.
 */
class SessionStore(
    private val prefs: KeyValueStore,
	private val appRegion: RegionManager,
) {
    /**
     * A missing token and a blank one both read as null, so an empty stored string counts as no
     * session.
     */
    val userToken: String?
        get() = prefs.getString("USER_TOKEN")?.takeIf { it.isNotBlank() }

    fun saveSession(session: AuthSession) {
        prefs.putString(session.token, "USER_TOKEN")
        prefs.putString(session.pubnubUuid, "PUBNUB_UUID")
        prefs.putString(session.phoneNumber, "USER_PHONE_NUMBER")
        // Null falls back to an empty string, so this key is still overwritten instead of keeping
        // an earlier session's value.
        prefs.putString(session.tenantQueueChannel ?: "", "TENANT_QUEUE_CHANNEL")
        prefs.putLong(session.userId, "USER_ID")
        prefs.putString(session.name, "USER_NAME")
        prefs.putString(session.profileImage, "USER_IMAGE")
        prefs.putString(session.notiChannel, "USER_NOTI_CHANNEL")
        prefs.putString(session.createdAt ?: "", "USER_CREATED_AT")
        val isChina = session.isChineseNumber
        prefs.putBoolean(isChina, "IS_CHINA_PHONE_NUMBER")
        // Each save either selects the PHONE_86 source or withdraws it, so a later non-China
        // session undoes an earlier China one.
        if (isChina) {
            appRegion.onSourceSelected(RegionManager.RegionSource.PHONE_86)
        } else {
            appRegion.withdrawPhone86()
        }
    }

}
