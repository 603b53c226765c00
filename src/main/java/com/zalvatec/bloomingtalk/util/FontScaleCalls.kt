package com.zalvatec.bloomingtalk.util

import android.content.Context

/*
 * The fixed font scale of withDefaultFontScale under the names activities call in
 * attachBaseContext.
 */

fun Context.applyFontScale(): Context = withDefaultFontScale()

fun Context.withFontScale(): Context = withDefaultFontScale()
