/*
 * Holds the immutable state of the user summary screen. Every field has a default, so
 * UserSummaryUiState() stands for empty, idle state with no error.
 */
package com.zalvatec.bloomingtalk.usersummary.viewmodel

import app.model.UserSummaryDetailModel

data class UserSummaryUiState(
    val channelName: String = "",
    val userName: String = "",
    val userImageUrl: String = "",
    val friendDays: Int = 0,
    val heartPoint: Long = 0,
    val language: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val userSummary: UserSummaryDetailModel? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
