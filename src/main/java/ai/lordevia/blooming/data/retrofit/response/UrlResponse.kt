package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

//서버로부터 받은 리소스를 처리하기 위한 Data Class
data class UrlResponse (
    @SerializedName("seconds")
    val duration:Long?=null,
    @SerializedName("url")
    val url:String
)
