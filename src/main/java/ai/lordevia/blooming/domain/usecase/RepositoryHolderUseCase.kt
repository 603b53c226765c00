/*
 * Keeps a chat API reference privately; the class body declares nothing else.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class RepositoryHolderUseCase(
    private val repository: ChatApi
) {

}
