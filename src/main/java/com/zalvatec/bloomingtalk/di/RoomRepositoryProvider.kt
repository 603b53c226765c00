/*
 * Builds the RoomRepository for Koin by pulling the chat message, chat room and alarm DAOs from
 * the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.RoomRepositoryImpl
import ai.lordevia.blooming.data.room.AlarmDao
import ai.lordevia.blooming.data.room.ChatMessageDao
import ai.lordevia.blooming.data.room.ChatRoomDao
import ai.lordevia.blooming.domain.repository.RoomRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RoomRepositoryProvider : (Scope, ParametersHolder) -> RoomRepository {
    /**
     * Argument order follows the implementation's constructor: messages, then rooms, then alarms.
     * Parameters passed at injection time are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RoomRepository =
        RoomRepositoryImpl(
            scope.get<ChatMessageDao>(),
            scope.get<ChatRoomDao>(),
            scope.get<AlarmDao>(),
        )
}
