/*
 * Read-only contract exposing just a numeric id and a name.
 */
package ai.lordevia.blooming.domain.model

interface InviterModel {
    val id: Long
    val name: String
}
