package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 채널의 에이전트 활성화 여부 변경 요청
 */
data class UpdateChannelRequest(
    @SerializedName("agent_on")
    val agentOn: Boolean
)
