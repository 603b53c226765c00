package com.zalvatec.bloomingtalk.region

import prefs.PreferenceStore

/**
 * PreferenceStore를 KeyValueStore로 감싼다.
 */
class PreferenceRegionStore(private val pref: PreferenceStore) : KeyValueStore {
    /**
     * Each call maps one-to-one onto PreferenceStore.
     */
    override fun getString(key: String): String? = pref.getStringOrNull(key)

    /**
     * Arguments are forwarded in the same value-then-key order.
     */
    override fun putString(value: String, key: String) {
        pref.putString(value, key)
    }

    override fun putLong(value: Long, key: String) {
        pref.putLong(value, key)
    }

    override fun putBoolean(value: Boolean, key: String) {
        pref.putBoolean(value, key)
    }

    override fun getBoolean(key: String): Boolean = pref.getBoolean(key)

    /** True when a string is stored under [key]; the region source is kept as a string. */
    override fun contains(key: String): Boolean = pref.getStringOrNull(key) != null
}
