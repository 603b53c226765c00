/*
 * Replaces the value of the shared music control flow with the given action.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.flow.update

internal fun updateMusicControl(action: String) {
    Common.musicControlFlow.update { action }
}
