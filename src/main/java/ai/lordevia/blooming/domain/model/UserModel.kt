package ai.lordevia.blooming.domain.model

/**
 * Read-only contract; id and name must be non-null, image may be absent.
 */
interface UserModel {
    val id: Long
    val name: String
    val image: String?
}
