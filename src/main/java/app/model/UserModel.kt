package app.model

/**
 * image is nullable, so a user may have no picture.
 */
data class UserModel(val id: Long, val name: String, val image: String?)
