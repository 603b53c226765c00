/*
 * Shipping details submitted for one event, identified by eventId, with recipient contact and
 * postal address. addressDetail and customsNumber are the only nullable fields, so Gson by default
 * omits them from the JSON when null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SubmitShippingInfoRequest(
    @SerializedName("event_id")
    private val eventId: Long,
    @SerializedName("recipient_name")
    private val recipientName: String,
    @SerializedName("email")
    private val email: String,
    @SerializedName("phone_number")
    private val phoneNumber: String,
    @SerializedName("postal_code")
    private val postalCode: String,
    @SerializedName("address")
    private val address: String,
    @SerializedName("address_detail")
    private val addressDetail: String?,
    @SerializedName("country")
    private val country: String,
    @SerializedName("customs_number")
    private val customsNumber: String?
)
