/*
 * Routes fan-care direct messages for a channel to the chat repository as text, images or video.
 * Every route returns a flow of FanCareItemModel states. The ChatItemModel overload chooses a
 * route from the item's content, while the other overloads let callers name the route directly.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendFanCareDMUseCase(val repository: ChatRepository) {

    /**
     * When the defaults are kept, originTimeStamp and fanCareReplyId stay null for a plain text
     * DM. Both are passed positionally in the same order.
     */
    suspend operator fun invoke(
        channel: String,
        text: String,
        originTimeStamp: Long? = null,
        fanCareReplyId: Long? = null
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendFanCareDM(channel, text, originTimeStamp, fanCareReplyId)
    }

    suspend operator fun invoke(
        channel: String,
        chatItemModel: ChatItemModel,
    ): Flow<ApiState<FanCareItemModel>> {
        // Branch order sets priority: images win over video, and video wins over text. So an item
        // holding two images and a video produces a single sendChatImage call, and the video is
        // not sent.
        return when {
            !chatItemModel.images.isNullOrEmpty() -> {
                return repository.sendChatImage(channel = channel, image = chatItemModel.images!!)
            }

            chatItemModel.video != null -> {
                return repository.sendChatVideo(
                    channel = channel,
                    url = chatItemModel.video!!.url,
                    thumbnail = chatItemModel.video!!.thumbnail,
                    duration = chatItemModel.video!!.duration
                )
            }

            else -> {
                // This branch runs when images are null or empty and video is null. If text is
                // null, text!! throws NullPointerException. Only the quoted message's timestamp is
                // forwarded, and fanCareReplyId is always null here.
                return repository.sendFanCareDM(
                    channel = channel,
                    text = chatItemModel.text!!,
                    originTimeStamp = chatItemModel.originMessage?.timestamp,
                    fanCareReplyId = null
                )
            }
        }
    }

    suspend operator fun invoke(
        channel: String,
        images: List<String>
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendChatImage(channel = channel, image = images)
    }

    suspend operator fun invoke(
        channel: String,
        videoUrl: String,
        thumbnail: String,
        duration: Long
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendChatVideo(
            channel = channel,
            url = videoUrl,
            thumbnail = thumbnail,
            duration = duration
        )
    }
}
