/*
 * Exposes a PreferenceStore as a key-to-string function; a key with no stored value yields an
 * empty string.
 */
package com.zalvatec.bloomingtalk.di

import prefs.PreferenceStore

class PrefStringGetterAdapter(private val pref: PreferenceStore) : (String) -> String {
    override fun invoke(p1: String): String {
        return pref.getStringOrNull(p1).orEmpty()
    }
}
