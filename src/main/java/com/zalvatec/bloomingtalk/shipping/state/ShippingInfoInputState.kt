/*
 * Holds one immutable snapshot of a shipping form: name, address, phone and email text, the
 * country-region and dial-code choice lists with their selected indices, and the submit flags.
 */
package com.zalvatec.bloomingtalk.shipping.state

import app.billing.Country as CountryRegion

/**
 * Every field has a default, so an empty form can be built with no arguments. Both selected
 * indices start at -1, which is not a valid index into any list, and copy() produces each updated
 * state.
 */
data class ShippingInfoInputState(
    val eventId: Long = -1L,
    val lastName: String = "",
    val firstName: String = "",
    val countryRegionOptions: List<String> = emptyList(),
    val countryRegionEntries: List<CountryRegion> = emptyList(),
    val countryRegionPlaceholder: String = "",
    val selectedCountryRegionIndex: Int = -1,
    val address: String = "",
    val detailAddress: String = "",
    val city: String = "",
    val district: String = "",
    val postalCode: String = "",
    val dialCodeOptions: List<String> = emptyList(),
    val dialCodeEntries: List<String> = emptyList(),
    val selectedDialCodeIndex: Int = -1,
    val phoneNumber: String = "",
    val email: String = "",
    val customsCode: String = "",
    val isSubmitEnabled: Boolean = false,
    val isSubmitting: Boolean = false
)
