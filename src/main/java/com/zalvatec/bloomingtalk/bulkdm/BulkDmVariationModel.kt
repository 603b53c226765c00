/*
 * An immutable value holding one bulk DM variation and its channel.
 */
package com.zalvatec.bloomingtalk.bulkdm

data class BulkDmVariationModel(
    val id: Long,
    val title: String,
    val text: String,
    val channelName: String,
)
