package app.model

/**
 * Whether a track can be played on a platform; catalogId is the platform's own id for it.
 */
data class PlayableTrack(
    val musicId: Long?,
    val platform: String?,
    val storefront: String?,
    val isPlayable: Boolean,
    val catalogId: String?,
    val reason: String?,
)
