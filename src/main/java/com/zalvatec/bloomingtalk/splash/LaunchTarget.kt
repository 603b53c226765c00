/*
 * A closed set of launch destinations, each holding the id or channel it needs.
 */
package com.zalvatec.bloomingtalk.splash

sealed interface LaunchTarget {
    data class Notice(val noticeId: Long) : LaunchTarget
    data class Chat(val channelName: String, val isSecret: Boolean) : LaunchTarget
    data class CollectBook(val artistId: Long) : LaunchTarget
    data class Moment(val momentId: Long?) : LaunchTarget
}
