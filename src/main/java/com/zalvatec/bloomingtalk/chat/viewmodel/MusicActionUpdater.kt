/*
 * Replaces the value of the shared music-action flow from LocalizedStrings with the given action
 * string.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.flow.update

internal class MusicActionUpdater(private val action: String) {

    suspend fun update() {
        LocalizedStrings.musicActionFlow().update { action }
    }
}
