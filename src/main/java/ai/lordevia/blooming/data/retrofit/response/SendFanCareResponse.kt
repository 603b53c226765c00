package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.FanCareItem
import com.google.gson.annotations.SerializedName

//fan care를 전송하는 api의 응답체이다.
data class SendFanCareResponse (
    @SerializedName("message_queue")
    val fancareItem:FanCareItem?=null,
    @SerializedName("success")
    val success:Boolean
)
