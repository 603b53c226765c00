package ai.lordevia.blooming.domain.model

/**
 * Read-only contract; id, name and image must all be non-null.
 */
interface UserModel {
    val id: Long
    val name: String
    val image: String
}
