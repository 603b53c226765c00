package com.zalvatec.bloomingtalk.onboarding

/** Languages that have check text. */
val CHECK_TEXT_LANGUAGES: Set<String> = setOf("en", "es", "ja", "ko", "zh")
