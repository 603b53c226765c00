/*
 * Gson maps a WeChat prepay reply: prepay id, timestamp, nonce, and the "signature" key into sign.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class WechatPrepayResponse(
    @SerializedName("prepay_id")
    var prepayId: String,
    @SerializedName("signature")
    var sign: String,
    @SerializedName("timestamp")
    var timeStamp: String,
    @SerializedName("nonce")
    var nonce: String
)
