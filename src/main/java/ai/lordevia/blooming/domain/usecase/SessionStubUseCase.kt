/*
 * Stores a MediaApi instance given at construction; the class declares no methods.
 */
package ai.lordevia.blooming.domain.usecase

import api.MediaApi

class SessionStubUseCase(private val repository: MediaApi)
