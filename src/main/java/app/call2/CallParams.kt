package app.call2

import java.io.Serializable

/**
 * 通话参数数据类
 */
data class CallParams(
    val artistId: Long,
    val artistName: String,
    val coverImage: String,
    val productName: String,
    val artistImageUrl: String,
    val channelName: String,
    val membershipId: Long,
    val membershipStatus: String?,
    val hasHeart: Boolean,
    val heartLevel: Int,
    val heartPoint: Int,
    val playUrl: String?,
    val playSeconds: Int,
    val isVideoCall: Boolean = false,
    val preCallImage: String? = null,
    val playIsVideo: Boolean = false,
    val playStartedAtMs: Long = 0L,
    val playSessionId: Long = 0L,
) : Serializable
