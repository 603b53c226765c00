/*
 * Implements the domain UserModel interface with an id, a name and an optional image.
 */
package app.model

data class UserModel(override val id: Long, override val name: String, override val image: String?) : ai.lordevia.blooming.domain.model.UserModel
