package com.zalvatec.bloomingtalk.region

interface KeyValueStore {
    fun getString(key: String): String?
    fun putString(value: String, key: String)
    /**
     * Like putString, these take the value before the key.
     */
    fun putLong(value: Long, key: String)
    fun putBoolean(value: Boolean, key: String)
    fun contains(key: String): Boolean
    fun getBoolean(key: String): Boolean
}
