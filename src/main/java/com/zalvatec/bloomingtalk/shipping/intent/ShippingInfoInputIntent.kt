/*
 * Defines the closed set of messages a shipping-info input flow can receive: opening it with
 * Initialize, one update per form field, then Submit or Close. Being sealed, a `when` over these
 * intents can be exhaustive without an else branch.
 */
package com.zalvatec.bloomingtalk.shipping.intent

sealed class ShippingInfoInputIntent {
    object Close : ShippingInfoInputIntent()

    /**
     * The only intent with more than one value; localeCountryCode is nullable, so any receiver
     * must handle it being absent.
     */
    data class Initialize(
        val eventId: Long,
        val languageCode: String,
        val countryPlaceholder: String,
        val localeCountryCode: String?,
    ) : ShippingInfoInputIntent()

    data class UpdateAddress(val value: String) : ShippingInfoInputIntent()

    data class UpdateDetailAddress(val value: String) : ShippingInfoInputIntent()

    data class UpdateCity(val value: String) : ShippingInfoInputIntent()

    data class UpdateDistrict(val value: String) : ShippingInfoInputIntent()

    /**
     * Carries an Int position rather than the chosen country or region itself.
     */
    data class UpdateCountryRegionIndex(val index: Int) : ShippingInfoInputIntent()

    data class UpdatePostalCode(val value: String) : ShippingInfoInputIntent()

    /**
     * Like the country/region intent, the dial code arrives as an Int position.
     */
    data class UpdateDialCodeIndex(val index: Int) : ShippingInfoInputIntent()

    data class UpdatePhoneNumber(val value: String) : ShippingInfoInputIntent()

    data class UpdateEmail(val value: String) : ShippingInfoInputIntent()

    data class UpdateCustomsCode(val value: String) : ShippingInfoInputIntent()

    data class UpdateFirstName(val value: String) : ShippingInfoInputIntent()

    data class UpdateLastName(val value: String) : ShippingInfoInputIntent()

    /**
     * Submit, like Close, is a payload-free singleton.
     */
    object Submit : ShippingInfoInputIntent()
}
