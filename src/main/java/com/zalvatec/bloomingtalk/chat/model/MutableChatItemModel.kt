/*
 * Implements ChatItemModel as a data class whose text, inputStream, errorCode, emojiValue,
 * isDeleted, openAt, isTranslate and translatedText are var, so a holder can update them in place,
 * while the other properties are fixed at construction. Generated equals, hashCode and copy use
 * all 25 constructor properties, so changing a var property changes equality and the hash of an
 * instance already stored in a hash-based collection.
 */
package com.zalvatec.bloomingtalk.chat.model

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.MusicModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import ai.lordevia.blooming.domain.model.SenderModel
import ai.lordevia.blooming.domain.model.UserModel
import ai.lordevia.blooming.domain.model.VideoModel

import java.io.InputStream
import java.time.ZonedDateTime

/**
 * isTranslate is the only non-nullable property, so every constructor call must supply it; copy()
 * is shallow, so images, users and the InputStream object are shared with the original.
 */
data class MutableChatItemModel(
	override val contentType: Int?,
	override var text: String?,
	override val sender: SenderModel?,
	override val images: List<String>?,
	override val video: VideoModel?,
	override val timeStamp: Long?,
	override val channel: String?,
	override val numAlarm: Int?,
	override val users: List<UserModel>?,
	override var inputStream: InputStream?,
	override val heartLevel: Long?,
	override val numPoint: Long?,
	override var errorCode: Int?,
	override var emojiValue: String?,
	override var isDeleted: Boolean?,
	override var openAt: ZonedDateTime?,
	override val alarm: AlarmModel?,
	override val alarmStatus: String?,
	override val music: MusicModel?,
	override val musicAction: String?,
	override var isTranslate: Boolean,
	override var translatedText: String?,
	override val isTyping: Boolean?,
	override val originMessage: OriginMessageModel?,
	override val isMuted: Boolean?
) : ChatItemModel
