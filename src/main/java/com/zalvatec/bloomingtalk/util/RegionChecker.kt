package com.zalvatec.bloomingtalk.util

import android.content.Context
import com.zalvatec.bloomingtalk.region.RegionManager

class RegionChecker(private val context: Context) {

    /**
     * Returns null when the device country is unknown; otherwise returns whatever RegionManager
     * maps the code to.
     */
    fun getRegionFlag(): Boolean? {
        val countryCode = LocalizedStrings.getDeviceCountry(context) ?: return null
        return RegionManager.fromCountryCode(countryCode)
    }

    fun isDisabled(): Boolean {
        return !LocalizedStrings.isEnabled(context)
    }
}
