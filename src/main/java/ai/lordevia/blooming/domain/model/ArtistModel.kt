/*
 * Pairs a name with an optional channel id; equality compares both fields.
 */
package ai.lordevia.blooming.domain.model

data class ArtistModel(
    val name: String,
    val channelId: String?
)
