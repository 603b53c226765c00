/*
 * Chat role kinds, each with the integer code compared against incoming role types.
 */
package com.zalvatec.bloomingtalk.util

enum class ChatRoleType(val value: Int) {
    MEMBER(1),
    BOT(2),
    SERVER(3),
    ARTIST_DM(4),
    ARTIST_FAN_CARE(5),
    ARTIST_OLD_FAN_CARE(6),
}
