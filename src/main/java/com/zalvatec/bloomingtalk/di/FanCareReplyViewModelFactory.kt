/*
 * Koin definition that creates a FanCareReplyViewModel from the scope's unqualified
 * SendFanCareDMUseCase and MuteChannelUseCase bindings.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.MuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareDMUseCase

import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FanCareReplyViewModelFactory :
    Function2<Scope, ParametersHolder, FanCareReplyViewModel> {
  /**
   * The parameters argument is not read, so callers cannot supply extra constructor values.
   */
  public override operator fun invoke(scope: Scope, parameters: ParametersHolder): FanCareReplyViewModel = FanCareReplyViewModel(scope.get<SendFanCareDMUseCase>(null,
      null), scope.get<MuteChannelUseCase>(null, null))
}
