/*
 * Holds a ChatApi given at construction and defines no members.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class RepositoryHolder(
    private val repository: ChatApi
) {

}
