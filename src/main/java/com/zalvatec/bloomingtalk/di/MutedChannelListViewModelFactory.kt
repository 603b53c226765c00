/*
 * Koin definition that creates a MutedChannelListViewModel from two use cases resolved by type
 * from the scope, the list getter first and the deleter second.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.DeleteMutedChannelUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelListUseCase

import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MutedChannelListViewModelFactory :
    Function2<Scope, ParametersHolder, MutedChannelListViewModel> {
  /**
   * Resolution fails if either use case has no unqualified binding in this scope, and no
   * ParametersHolder values are used.
   */
  public override operator fun invoke(scope: Scope, parameters: ParametersHolder): MutedChannelListViewModel = MutedChannelListViewModel(scope.get<GetMutedChannelListUseCase>(null,
      null), scope.get<DeleteMutedChannelUseCase>(null, null))
}
