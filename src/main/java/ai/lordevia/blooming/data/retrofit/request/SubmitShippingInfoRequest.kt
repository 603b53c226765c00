package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 배송 정보 제출 요청
 */
data class SubmitShippingInfoRequest(
    @SerializedName("event_id")
    val eventId: Long,
    @SerializedName("recipient_name")
    val recipientName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("postal_code")
    val postalCode: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("address_detail")
    val addressDetail: String? = null, // Optional field
    @SerializedName("country")
    val country: String,
    @SerializedName("customs_number")
    val customsNumber: String? = null // Optional field
)
