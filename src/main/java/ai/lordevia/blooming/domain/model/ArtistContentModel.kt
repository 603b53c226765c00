/*
 * Wraps a list of content items in one immutable value.
 */
package ai.lordevia.blooming.domain.model

data class ArtistContentModel(val contents: List<ContentItemModel>)
