/*
 * Immutable snapshot of a shipping-address form: every field is a val with a default, so an empty
 * form needs no arguments and any change goes through copy().
 */
package app.shipping

import app.billing.Country

/**
 * Both selection indices start at -1, which is never a valid list index, so no country, region or
 * dial code counts as chosen until one is set.
 */
data class ShippingInfoInputState(
    val eventId: Long = -1L,
    val lastName: String = "",
    val firstName: String = "",
    val countryRegionOptions: List<String> = emptyList(),
    val countryRegionEntries: List<Country> = emptyList(),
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
    val isSubmitting: Boolean = false,
)
