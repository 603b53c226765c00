package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

// 콘텐츠 항목 데이터 클래스
data class ContentItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: String
)
