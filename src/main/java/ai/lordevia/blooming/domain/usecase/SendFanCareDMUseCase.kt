package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendFanCareDMUseCase(val repository: ChatRepository) {

    suspend operator fun invoke(
        channel: String,
        text: String,
        originTimeStamp: Long? = null,
        fanCareReplyId: Long? = null
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendFanCareDM(channel, text, originTimeStamp, fanCareReplyId)
    }

    /**
     * Picks what to send from the content in this order: images, then video, then text. A model
     * with both images and video sends only the images.
     */
    suspend operator fun invoke(
        channel: String,
        chatItemModel: ChatItemModel,
    ): Flow<ApiState<FanCareItemModel>> {
        return when {
            !chatItemModel.images.isNullOrEmpty() -> {
                return repository.sendChatImage(channel = channel, images = chatItemModel.images!!)
            }

            chatItemModel.video != null -> {
                return repository.sendChatVideo(
                    channel = channel,
                    videoUrl = chatItemModel.video!!.url,
                    thumbnailUrl = chatItemModel.video!!.thumbnail,
                    duration = chatItemModel.video!!.duration
                )
            }

            else -> {
                // Reached only when there are no images and no video. The text must then be
                // non-null, or !! throws NullPointerException.
                return repository.sendFanCareDM(
                    channel = channel,
                    text = chatItemModel.text!!,
                    originMessageTimestamp = chatItemModel.originMessage?.timestamp,
                    replyId = null
                )
            }
        }
    }

    suspend operator fun invoke(
        channel: String,
        images: List<String>
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendChatImage(channel = channel, images = images)
    }

    suspend operator fun invoke(
        channel: String,
        videoUrl: String,
        thumbnail: String,
        duration: Long
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendChatVideo(
            channel = channel,
            videoUrl = videoUrl,
            thumbnailUrl = thumbnail,
            duration = duration
        )
    }
}
