package com.zalvatec.bloomingtalk.auth

/**
 * Minimal key/value persistence abstraction used by [SessionStore].
 */
interface KeyValueStore {
	/**
	 * The setters take the value first and the key second.
	 */
	fun getString(key: String): String?
	fun putString(value: String, key: String)
	fun putLong(value: Long, key: String)
	fun putBoolean(value: Boolean, key: String)
}
