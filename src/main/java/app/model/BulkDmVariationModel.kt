/*
 * Bundles a text with a user name and a channel name as one immutable value.
 */
package app.model

data class BulkDmVariationModel(
    val text: String,
    val userName: String,
    val channelName: String
)
