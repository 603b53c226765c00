/*
 * Groups a membership's id and active flag with its artist and heart records.
 */
package app.model

data class MyMembership(
    val id: Long,
    val isActive: Boolean,
    val artist: MembershipSuggestionModel,
    val heart: MembershipHeart
)
