/*
 * Declares a single top-level constant holding a custom-scheme redirect URI.
 */
package com.zalvatec.bloomingtalk.util

const val redirectUri = "chatapp://spotify"
