/*
 * Builds a CompanionChatViewModel for Koin, resolving its preference store and five use cases from
 * the scope in constructor order.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.SendCompanionChatUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTimeUseCase

import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompanionChatViewModelFactory :
    Function2<Scope, ParametersHolder, CompanionChatViewModel> {
  /**
   * Arguments are positional, so the get calls must follow the constructor's parameter order.
   * Dependencies are looked up without a qualifier, and any values passed through parameters are
   * ignored.
   */
  public override operator fun invoke(scope: Scope, parameters: ParametersHolder): CompanionChatViewModel
      = CompanionChatViewModel(scope.get<Pref>(null, null),
      scope.get<SendCompanionChatUseCase>(null, null),
      scope.get<GetCompanionChatRoomUseCase>(null, null),
      scope.get<GetCompanionHistoryUseCase>(null, null),
      scope.get<GetMediaUrlUseCase>(null, null),
      scope.get<UpdateViewTimeUseCase>(null, null))
}
