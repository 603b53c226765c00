/*
 * Keeps the most recent free-trial info in an observable flow that each setFreeTrialInfo call
 * replaces whole. The three getters read the current value at call time and return 0 until a value
 * has been set.
 */
package com.zalvatec.bloomingtalk.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.model.FreeTrialInfo

class FreeTrialStore {

    private val _freeTrialInfo = MutableStateFlow<FreeTrialInfo?>(null)

    val freeTrialInfo: StateFlow<FreeTrialInfo?> =
        _freeTrialInfo.asStateFlow()

    fun setFreeTrialInfo(freeTrialInfo: FreeTrialInfo) {
        _freeTrialInfo.value = freeTrialInfo
    }

    val trialDays: Int
        get() = freeTrialInfo.value?.freeTrialTotalDays ?: 0

    val trialMinutes: Int
        get() = freeTrialInfo.value?.freeTrialTotalMessageCount ?: 0

    val trialQuota: Int
        get() = freeTrialInfo.value?.freeTrialMaxArtistCount ?: 0
}
