package ai.lordevia.blooming.domain.model

interface MusicModel {
    /**
     * id, appleId and imageUrl are nullable, and only imageUrl below can be reassigned.
     */
    val id: Long?
    val appleId: String?
    val spotifyUri: String
    val previewUrl: String
    var imageUrl: String?
    val artistName: String
    val musicTitle: String
}
