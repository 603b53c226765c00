/*
 * Read-only video contract holding URL, thumbnail and duration as strings.
 */
package ai.lordevia.blooming.domain.model

interface VideoModel {
    val url: String
    val thumbnail: String
    val duration: String
}
