package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

//문구 정책을 통과하는지 아닌지 판단하는 data class
data class SensitiveTextResponse(
    @SerializedName("sensitive")
    val sensitive: Boolean
)
