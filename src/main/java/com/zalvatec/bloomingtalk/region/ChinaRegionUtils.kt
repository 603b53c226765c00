package com.zalvatec.bloomingtalk.region

import java.util.Locale

private val MAINLAND_CHINA = Locale.CHINA.country

/**
 * True for a China region outside the mainland, e.g. "HK". A null country counts as not mainland.
 */
fun isOutsideMainlandChina(isChina: Boolean, country: String?): Boolean {
    return isChina && !isMainlandChina(country)
}

fun isDeviceWithoutPlayStore(
    isChina: Boolean,
    country: String?,
    networkCountry: String?,
    isPlayStoreInstalled: () -> Boolean,
): Boolean {
    if (isChina) return false
    if (isMainlandChina(country)) return false
    // A non-blank network country decides the result before Play Store presence is checked.
    if (networkCountry != null && !networkCountry.isBlank()) {
        return !isMainlandChina(networkCountry)
    }
    return isPlayStoreInstalled()
}

private fun isMainlandChina(country: String?): Boolean {
    return MAINLAND_CHINA.equals(country, ignoreCase = true)
}

/** The device-signal checks above under the names LocalizedStrings calls. */
object ChinaRegionUtils {
    /** Outside mainland China and likely on a Play device. */
    fun isOutsideMainlandChina(isPlayStoreEnabled: Boolean, networkCountry: String?): Boolean =
        isDeviceWithoutPlayStore(isChina = false, country = null, networkCountry = networkCountry) { isPlayStoreEnabled }

    /**
     * China from the SIM and network country, else from a missing Play Store. Only device signals
     * count here, so the app's own region selection never enters, whatever [ignoreAppSelection].
     */
    fun resolveChinaRegion(
        ignoreAppSelection: Boolean,
        simCountry: String?,
        networkCountry: String?,
        isPlayStoreEnabled: () -> Boolean,
    ): Boolean = !isDeviceWithoutPlayStore(isChina = false, country = simCountry, networkCountry = networkCountry, isPlayStoreInstalled = isPlayStoreEnabled)
}
