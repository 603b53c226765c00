/*
 * Profile screen state: still loading, or loaded with the user's profile.
 */
package com.zalvatec.bloomingtalk.profile.view

import ai.lordevia.blooming.domain.model.UserProfileModel

sealed class ProfileUiState {
    object Loading : ProfileUiState()
    data class Success(val profile: UserProfileModel) : ProfileUiState()
}
