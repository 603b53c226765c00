package com.zalvatec.bloomingtalk.onboarding.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil

/** The dial codes the picker offers: every calling code libphonenumber knows, as "+N", ascending and without repeats. */
object DialCodes {
    private val codes: List<String> by lazy {
        PhoneNumberUtil.getInstance().supportedCallingCodes.sorted().map { "+$it" }
    }

    fun all(): List<String> = codes
}
