/*
 * Wraps a private SharedPreferences file named "pref" with typed getters and setters, and each
 * write is applied asynchronously. Callbacks passed to onChange are held in a list so they stay
 * registered. clear wipes everything but keeps the stored device id and sets the install-event
 * flag again, and getAndroidID creates a random UUID on its first read.
 */
package ai.lordevia.blooming.data.preference

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class Pref(context: Context) {
    private val preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE)

    private val resolver = context.contentResolver

    // Strong references; SharedPreferences keeps its listeners only weakly.
    private val listeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun onChange(onChange: (String) -> Unit) {
        // Keys reported as null are skipped, so the callback only ever receives a real key.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            key?.let(onChange)
        }
        listeners.add(listener)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun setString(value: String, key: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    fun getStringSet(key: String): MutableSet<String>? {
        return preferences.getStringSet(key, null)
    }

    fun setStringSet(value: MutableSet<String>, key: String) {
        preferences.edit().putStringSet(key, value).apply()
    }

    fun setLong(value: Long, key: String) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0, and getInt behaves the
     * same way.
     */
    fun getLong(key: String): Long {
        return preferences.getLong(key, 0)
    }

    fun setInt(value: Int, key: String) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return preferences.getBoolean(key, default)
    }

    fun setBoolean(value: Boolean, key: String) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun clear() {
        // The id is read before clearing so it survives, or the next getAndroidID call would
        // create a new UUID.
        val androidId = getAndroidID()
        preferences.edit().clear().apply()
        setBoolean(true, IS_SEND_INSTALL_EVENT)
        setString(androidId, ANDROID_ID)
    }

    // Returns the stored id, creating and storing a random UUID on first use
    fun getAndroidID(): String {
        val androidId = getString(ANDROID_ID)
        return androidId ?: UUID.randomUUID().toString().also {
            setString(it, ANDROID_ID)
        }
    }
}
