/*
 * Reads LocalizedStrings for region checks: getRegionFlag gives null when the network country is
 * unknown, otherwise RegionManager's China check, and isDisabled negates the Play Store check.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import com.zalvatec.bloomingtalk.region.RegionManager

class RegionChecker(private val context: Context) {

    fun getRegionFlag(): Boolean? {
        val countryCode = LocalizedStrings.networkCountry(context) ?: return null
        return RegionManager.isChinaCountryCode(countryCode)
    }

    fun isDisabled(): Boolean {
        return !LocalizedStrings.isPlayStoreEnabled(context)
    }
}
