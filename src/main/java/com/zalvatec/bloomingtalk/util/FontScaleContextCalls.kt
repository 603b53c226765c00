package com.zalvatec.bloomingtalk.util

import android.content.Context

/** [withDefaultFontScale] called with the context as the argument. */
fun applyFontScale(context: Context): Context = context.withDefaultFontScale()
