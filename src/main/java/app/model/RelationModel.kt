/*
 * Holds the level and point values of a relation, keyed by its id.
 */
package app.model

data class Relation(
    val id: Long,
    val level: Long,
    val point: Long,
)
