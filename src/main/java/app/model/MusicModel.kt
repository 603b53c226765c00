/*
 * Implements the domain MusicModel interface as a data class; only imageUrl is a var, so it alone
 * can be reassigned.
 */
package app.model

data class MusicModel(override val id: Long?, override val spotifyUri: String, override val appleId: String?, override val previewUrl: String, override val artistName: String, override val musicTitle: String, override var imageUrl: String?) : ai.lordevia.blooming.domain.model.MusicModel
