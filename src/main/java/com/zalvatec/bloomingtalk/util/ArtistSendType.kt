/*
 * Lists sender kinds, each tied to a distinct integer code from 1 to 5.
 */
package com.zalvatec.bloomingtalk.util

enum class ArtistSendType(val value: Int) {
    MEMBER(1), //사람
    BOT(2), //AI
    SERVER(3),
    ARTIST_DM(4), //DM
    ARTIST_FAN_CARE(5)
}
