/*
 * Holds one music entry; data class equality compares all six fields.
 */
package com.zalvatec.bloomingtalk.chat.view

data class MusicData(
    val id: Int,
    val title: String,
    val artist: String,
    val imageUrl: String?,
    val appleId: String?,
    val spotifyId: String?
)
