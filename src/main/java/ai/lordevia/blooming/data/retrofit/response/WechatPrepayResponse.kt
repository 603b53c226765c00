/*
 * Gson fills this class from a prepay JSON reply, mapping signature to sign and timestamp to
 * timeStamp.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class WechatPrepayResponse(
    @SerializedName("prepay_id") val prepayId: String,
    @SerializedName("signature") val sign: String,
    @SerializedName("timestamp") val timeStamp: String,
    @SerializedName("nonce") val nonce: String,
)
