/*
 * Immutable subscription result holding two Boolean flags and an Int membershipId.
 */
package ai.lordevia.blooming.domain.model

data class SubscribeResultModel(
    val success: Boolean,
    val collectBookOpen: Boolean,
    val membershipId: Int
)
