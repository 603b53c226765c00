/*
 * Adapts PreferenceStore to KeyValueStore by forwarding each call unchanged. Both use the same
 * value-then-key argument order, so nothing is reordered.
 */
package com.zalvatec.bloomingtalk.auth

import prefs.PreferenceStore

/**
 * PreferenceStore-backed [KeyValueStore] for [SessionStore].
 */
class PrefsKeyValueStore(private val pref: PreferenceStore) : KeyValueStore {
	override fun getString(key: String): String? = pref.getStringOrNull(key)
	override fun putString(value: String, key: String) = pref.putString(value, key)
	override fun putLong(value: Long, key: String) = pref.putLong(value, key)
	override fun putBoolean(value: Boolean, key: String) = pref.putBoolean(value, key)
}
