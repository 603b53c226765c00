/*
 * Holds one music card; equality and copy come from the data class.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.MusicCardModel

data class MusicPlaybackData(
    val card: MusicCardModel,
)
