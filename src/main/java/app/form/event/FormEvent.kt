/*
 * Models each form action as one closed set of event types, so a `when` can cover every case
 * without an else; text edits carry the new string, list choices an index, and Submit and Reset
 * nothing.
 */
package app.form.event

sealed class FormEvent {
    data class UpdateFirstName(val value: String) : FormEvent()
    data class UpdateLastName(val value: String) : FormEvent()
    data class UpdateEmail(val value: String) : FormEvent()
    data class UpdatePhoneNumber(val value: String) : FormEvent()
    data class UpdateAddress(val value: String) : FormEvent()
    data class UpdateDetailAddress(val value: String) : FormEvent()
    data class UpdateCity(val value: String) : FormEvent()
    data class UpdateDistrict(val value: String) : FormEvent()
    data class UpdatePostalCode(val value: String) : FormEvent()
    data class UpdateCustomsCode(val value: String) : FormEvent()
    /**
     * The index is not range-checked here, so the receiver must validate it.
     */
    data class UpdateCountryRegionIndex(val index: Int) : FormEvent()
    data class UpdateDialCodeIndex(val index: Int) : FormEvent()
    object Submit : FormEvent()
    object Reset : FormEvent()

    /**
     * Only localeCountryCode may be null.
     */
    data class Initialize(
        val eventId: Long,
        val languageCode: String,
        val countryPlaceholder: String,
        val localeCountryCode: String?
    ) : FormEvent()
}
