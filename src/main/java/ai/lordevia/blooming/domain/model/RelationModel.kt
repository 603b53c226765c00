/*
 * Read-only contract holding an id with level and point values, all typed Long.
 */
package ai.lordevia.blooming.domain.model

interface RelationModel {
    val id: Long
    val level: Long
    val point: Long
}
