/*
 * Holds a profile with a product name; images, text and membership id are nullable.
 */
package app.model

data class MembershipSuggestionModel(
    val id: Long,
    val name: String,
    val profileImage: String?,
    val productName: String,
    val profileText: String?,
    val subscriptionImage: String?,
    val membershipId: Long?
)
