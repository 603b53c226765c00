/*
 * Pairs a nullable normal item with a nullable secret item.
 */
package app.model

data class ChatroomPair(
    val normal: ChatroomPairItemModel?,
    val secret: ChatroomPairItemModel?,
)
