/*
 * Provides four invoke overloads that each hand one kind of companion chat message (text, a list
 * of images, or a video) straight to the chat repository and return its flow. None of them takes a
 * channel, unlike the other chat use cases here.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendCompanionChatUseCase(val repository: ChatRepository) {

    suspend operator fun invoke(message: String): Flow<ApiState<Unit>> {
        return repository.sendCompanionChatMessage(
            text = message
        )
    }

    /**
     * The whole image list goes in one repository call rather than one call per image.
     */
    suspend operator fun invoke(images: List<String>): Flow<ApiState<Unit>> {
        return repository.sendCompanionChatImage(
            image = images
        )
    }

    /**
     * The two video overloads differ only in whether duration is a String or a Long. Kotlin picks
     * one from the argument's static type.
     */
    suspend operator fun invoke(
        videoUrl: String,
        thumbnail: String,
        duration: String
    ): Flow<ApiState<Unit>> {
        return repository.sendCompanionChatVideo(
            url = videoUrl,
            thumbnail = thumbnail,
            duration = duration
        )
    }

    suspend operator fun invoke(
        videoUrl: String,
        thumbnail: String,
        duration: Long
    ): Flow<ApiState<Unit>> {
        return repository.sendCompanionChatVideo(
            url = videoUrl,
            thumbnail = thumbnail,
            duration = duration
        )
    }

}
