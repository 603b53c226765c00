/*
 * Constructs ChatViewModel for Koin by pulling each of its thirty-three collaborators out of the
 * scope passed in: a Pref, an EventBus and thirty-one use cases. The object implements
 * Function2<Scope, ParametersHolder, T>, which is the same shape as a Koin definition lambda with
 * a Scope receiver. That lets it be handed to a module declaration in place of an inline block.
 * Nothing is cached here: each invocation resolves the dependencies again and returns a newly
 * constructed view model.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatUseCase
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetDraftsUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.LogDraftSelectionUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.ReportHistoryUseCase
import ai.lordevia.blooming.domain.usecase.SendArtistHeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendEmojiUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareDMUseCase
import ai.lordevia.blooming.domain.usecase.TranslateTextUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelInfoUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTimeUseCase
import ai.lordevia.blooming.domain.usecase.room.AddMessageToChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.CreateChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteMessageChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.GetMessageForChatRoomUseCase
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Kotlin object it holds no state, so one instance can be shared by every module entry that
 * refers to it.
 */
internal object ChatViewModelFactory : Function2<Scope, ParametersHolder, ChatViewModel> {
    /**
     * Resolution is eager and follows argument order, from Pref down to EventLogUseCase. If any of
     * these types has no definition visible from scope, Koin's get throws at that point and no
     * view model is created, so a missing registration shows up at runtime rather than at compile
     * time.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChatViewModel {
        // Arguments are positional and must follow ChatViewModel's constructor order. When a
        // dependency is added to or removed from that constructor, insert or drop the matching
        // scope.get call at the same position. For example, a new parameter placed between
        // TranslateTextUseCase and UpdateChannelInfoUseCase needs its get between those two lines.
        return ChatViewModel(
            scope.get<Pref>(),
            scope.get<EventBus>(),
            scope.get<GetChatUseCase>(),
            scope.get<SendChatUseCase>(),
            scope.get<GetChatHistoryUseCase>(),
            scope.get<UnSubscribeUseCase>(),
            scope.get<UnSubscribeChannelUseCase>(),
            scope.get<GetMediaUrlUseCase>(),
            scope.get<SendFanCareDMUseCase>(),
            scope.get<DeleteMessageQueueUseCase>(),
            scope.get<UpdateViewTimeUseCase>(),
            scope.get<CheckMembershipUseCase>(),
            scope.get<SendEmojiUseCase>(),
            scope.get<DeleteEmojiUseCase>(),
            scope.get<DeleteChatUseCase>(),
            scope.get<GetMessageForChatRoomUseCase>(),
            scope.get<DeleteMessageChatRoomUseCase>(),
            scope.get<AddMessageToChatRoomUseCase>(),
            scope.get<CreateChatRoomUseCase>(),
            scope.get<GetMessageQueueUseCase>(),
            scope.get<SendArtistHeartBeatUseCase>(),
            scope.get<TranslateTextUseCase>(),
            scope.get<UpdateChannelInfoUseCase>(),
            scope.get<MuteChannelUseCase>(),
            scope.get<MuteChannelByFanUseCase>(),
            scope.get<ReportHistoryUseCase>(),
            scope.get<UnmuteChannelByFanUseCase>(),
            scope.get<GetChannelStatusUseCase>(),
            scope.get<GetAlarmsUseCase>(),
            scope.get<GetPlayListUseCase>(),
            scope.get<GetDraftsUseCase>(),
            scope.get<LogDraftSelectionUseCase>(),
            scope.get<EventLogUseCase>()
        )
    }
}
