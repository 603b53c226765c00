package com.zalvatec.bloomingtalk.onboarding.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * Phone-number formatting helpers built on libphonenumber.
 *
 * Stateless: pass in the raw digit string and the active dial code, get back
 * the display string.
 */
class PhoneNumberFormatter(
    private val util: PhoneNumberUtil = PhoneNumberUtil.getInstance(),
) {

    /** "+998" → "UZ"; null for unknown/non-geographic codes. */
    private fun resolveRegion(dialCode: String): String? {
        // Checked before the library lookup so codes shared by several regions always format with
        // the one pinned region.
        REGION_OVERRIDES[dialCode]?.let { return it }
        val code = dialCode.removePrefix("+").toIntOrNull() ?: return null
        val region = util.getRegionCodeForCountryCode(code)
        // libphonenumber returns "ZZ" for an unknown calling code and "001" for non-geographic
        // ones. Neither can drive the region-based formatter or the example lookup, so both count
        // as unknown.
        return region.takeIf { it != "ZZ" && it != "001" }
    }

    /**
     * "UZ" → "+998". Null when libphonenumber doesn't recognise the region
     * code OR when the resulting dial code isn't in [DialCodes].
     */
    fun getDialCodeForRegion(countryIso: String): String? {
        val code = util.getCountryCodeForRegion(countryIso.uppercase())
        val dialCode = "+$code"
        // The library returns 0 for an unrecognised region.
        return if (code != 0 && dialCode in DialCodes.all()) dialCode else null
    }

    /**
     * Format a digit-only string with libphonenumber's as-you-type formatter
     * for the dial code's region. Falls back to raw digits for unknown dial
     * codes.
     */
    fun formatDigits(digits: String, dialCode: String): String {
        val region = resolveRegion(dialCode) ?: return digits
        // A fresh formatter per call, since it keeps the digits already typed.
        val formatter = util.getAsYouTypeFormatter(region)
        var formatted = ""
        // Each call returns the whole formatted text so far, so only the last result is kept.
        // Empty input returns "".
        for (d in digits) formatted = formatter.inputDigit(d)
        return formatted
    }

    /**
     * Max digit count the user can type for this dial code. For each length
     * from [MAX_NATIONAL_LENGTH] down to 1, jam that many `9` digits into the
     * national-number slot and ask libphonenumber whether it's a possible
     * mobile number. The first (longest) length that returns IS_POSSIBLE is
     * the answer. Falls back to [FALLBACK_MAX_DIGITS] when the region is
     * unknown, has no mobile example, or no length is possible.
     */
    fun getMaxNationalDigits(dialCode: String): Int {
        val region = resolveRegion(dialCode) ?: return FALLBACK_MAX_DIGITS
        val example = util.getExampleNumberForType(
            region,
            PhoneNumberUtil.PhoneNumberType.MOBILE,
        ) ?: return FALLBACK_MAX_DIGITS
        // Longest first, so the first hit is the maximum. Seventeen 9s still fit in a Long.
        for (digits in MAX_NATIONAL_LENGTH downTo 1) {
            val probe = Phonenumber.PhoneNumber()
                .setCountryCode(example.countryCode)
                .setNationalNumber("9".repeat(digits).toLong())
            val errorKind = util.isPossibleNumberForTypeWithReason(probe, PhoneNumberUtil.PhoneNumberType.MOBILE)
            if (errorKind == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                // Add the digits the national format shows beyond the national
                // significant number (e.g. a trunk prefix) so max matches what
                // the formatted example advertises to the user.
                val exampleNational = util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                val exampleDigits = exampleNational.count { it.isDigit() }
                val validationPadding = maxOf(
                    0,
                    exampleDigits - util.getNationalSignificantNumber(example).length,
                )
                // Worked example: if the national example shows 11 digits but its significant
                // number has 10, the padding is 1, so a possible length of 10 allows 11 digits.
                return digits + validationPadding
            }
        }
        return FALLBACK_MAX_DIGITS
    }

    /** Formats the region's mobile example as a national-only string. Empty when unknown. */
    fun getExampleNationalNumber(dialCode: String): String {
        val region = resolveRegion(dialCode) ?: return ""
        val example = util.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.MOBILE) ?: return ""
        return util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    }

    companion object {
        const val FALLBACK_MAX_DIGITS = 15
        private const val MAX_NATIONAL_LENGTH = 17

        /**
         * Dial codes that share a country-calling-code across multiple regions,
         * mapped to the single region used for formatting.
         */
        private val REGION_OVERRIDES = mapOf(
            "+1" to "US",
            "+7" to "RU",
        )
    }
}
