/*
 * Holds a heart level record made of an id, a level number and a point value.
 */
package app.model

data class HeartLevel(
    val id: Long,
    val level: Int,
    val point: Long,
)
