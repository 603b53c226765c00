/*
 * Carries one signed-in user's identity, auth token, messaging channel names and account status
 * flags as a single immutable record.
 */
package app.model

data class AuthSession(
    val userId: Long,
    val name: String,
    val phoneNumber: String,
    val hashId: String?,
    val profileImage: String,
    val bioText: String?,
    val token: String,
    val pubnubChannelGroup: String?,
    val pubnubUuid: String,
    val notiChannel: String,
    val isArtist: Boolean,
    val banEndAt: String?,
    val resignReserved: Boolean,
    val resignDate: String?,
    val stop: Boolean?,
    val artistGroupChannel: String?,
    val notification: Boolean?,
    val tenantQueueChannel: String?,
    val createdAt: String?
) {
    /**
     * True only when the phone number text literally begins with "+86", so a number stored without
     * the plus sign gives false.
     */
    val isChineseNumber: Boolean get() = phoneNumber.startsWith("+86")
}
