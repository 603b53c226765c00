package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class ArtistFlagUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(flag: Boolean, chatId: String, chatContext: String) =
        repository.updateArtistFlag(flag, chatId, chatContext)
}
