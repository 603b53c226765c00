/*
 * Holds a device token, sent as device_token, with platform defaulting to ANDROID.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class PhoneTokenRequest(
    @SerializedName("device_token")
    val token: String,
    @SerializedName("platform")
    val platform: String = "ANDROID"
)
