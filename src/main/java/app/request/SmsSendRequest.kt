/*
 * Body for sending an SMS to a phone number. isSignIn and tenantName may be null, and Gson by
 * default leaves null fields out.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SmsSendRequest(
    @SerializedName("phone_number")
    private val phoneNumber: String,
    @SerializedName("is_artist")
    private val isArtist: Boolean,
    @SerializedName("is_sign_in")
    private val isSignIn: Boolean?,
    @SerializedName("tenant_name")
    private val tenantName: String?
)
