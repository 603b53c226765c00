/*
 * Offers two suspend calls on MediaApi: id and name pairs go to updateMediaList, and a single text
 * goes to translateText.
 */
package ai.lordevia.blooming.domain.usecase

import api.MediaApi

class TranslateUseCase(private val repository: MediaApi) {
     suspend fun translateUserNames(names: List<Pair<Long, String>>)= repository.updateMediaList(names)
     suspend fun translateText(text: String)= repository.translateText(text)
}
