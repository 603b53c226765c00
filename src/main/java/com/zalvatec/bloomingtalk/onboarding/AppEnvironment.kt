package com.zalvatec.bloomingtalk.onboarding

import java.time.LocalDate
import java.util.TimeZone

/**
 * Environment values and providers used by the onboarding feature (tenant, build flags, device
 * info, locale, timezone and clock).
 */
class AppEnvironment(
    /** Tenant id used for event logging. */
    val tenant: String,
    /** Artist apps never log onboarding events. */
    val isArtistApp: Boolean,
    /** Debug build flag. */
    val isDebugBuild: Boolean,
    /** App version name. */
    val version: String,
    /** Device name. */
    val deviceName: String,
    val deviceUuid: () -> String,
    /** Device language. */
    val language: () -> String,
    /** Language code for the check text: [language] if it has check text, otherwise "en". */
    val supportedLanguage: () -> String = { language().takeIf { it in CHECK_TEXT_LANGUAGES } ?: "en" },
    /** ISO country code, e.g. "US". */
    val countryIso: () -> String,
    /** IANA timezone id, e.g. "America/New_York". */
    val timezone: () -> String = { TimeZone.getDefault().id },
    val today: () -> LocalDate = LocalDate::now,
    val now: () -> Long = System::currentTimeMillis,
)
