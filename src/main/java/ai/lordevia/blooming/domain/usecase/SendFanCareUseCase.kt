/*
 * Sends one fan-care post to the chat repository, combining text, a list of image strings and an
 * optional video (null by default). It returns the flow of FanCareItemModel states the repository
 * produces.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.VideoModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendFanCareUseCase(val repository: ChatRepository) {

    suspend operator fun invoke(
        text: String,
        images: List<String>,
        video: VideoModel? = null
    ): Flow<ApiState<FanCareItemModel>> {
        return repository.sendFanCare(
            text = text,
            image = images,
            video = video
        )
    }
}
