/*
 * Holds a message's fixed id, timestamp and text; only isDeleted can change, which also changes
 * equals and hashCode.
 */
package com.zalvatec.bloomingtalk.chat.model

import ai.lordevia.blooming.domain.model.OriginMessageModel

data class OriginMessageSnapshot(
	override val id: Long,
	override val timestamp: Long,
	override val text: String,
	override var isDeleted: Boolean
) : OriginMessageModel
