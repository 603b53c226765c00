/*
 * Immutable content entry holding an id, a URL and a type string.
 */
package ai.lordevia.blooming.domain.model

data class ContentItemModel(val id: Long, val url: String, val type: String) {

}
