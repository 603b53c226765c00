/*
 * Profile screen state, either Idle or Success holding a UserProfileModel.
 */
package com.zalvatec.bloomingtalk.profile.view

import app.model.UserProfileModel

sealed class ProfileState {
    object Idle : ProfileState()
    data class Success(val profile: UserProfileModel) : ProfileState()
}
