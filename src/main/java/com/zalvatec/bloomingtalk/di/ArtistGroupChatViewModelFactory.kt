/*
 * Builds an ArtistGroupChatViewModel for Koin by resolving its preference store and eight use
 * cases from the given scope by type alone. The object has the shape of a Koin definition, a
 * function from a Scope and a ParametersHolder to an instance, so it can be used where Koin
 * expects a definition lambda.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareRepliesUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeUseCase

import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArtistGroupChatViewModelFactory :
    Function2<Scope, ParametersHolder, ArtistGroupChatViewModel> {
  /**
   * Each get passes a null qualifier and null parameters, so every dependency needs an unqualified
   * binding in the scope or resolution fails. The parameters argument is never read.
   */
  public override operator fun invoke(scope: Scope, parameters: ParametersHolder): ArtistGroupChatViewModel =
      ArtistGroupChatViewModel(scope.get<Pref>(null, null), scope.get<GetFanCareUseCase>(null,
      null), scope.get<SendFanCareUseCase>(null, null), scope.get<GetMediaUrlUseCase>(null, null),
      scope.get<GetFanCareRepliesUseCase>(null, null), scope.get<UnSubscribeUseCase>(null, null),
      scope.get<UnSubscribeChannelUseCase>(null, null),
      scope.get<DeleteMessageQueueUseCase>(null, null), scope.get<DeleteFanCareUseCase>(null, null))
}
