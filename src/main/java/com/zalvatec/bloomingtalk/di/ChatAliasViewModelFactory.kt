/*
 * Builds a ChatAliasViewModel for Koin by resolving its single UpdateAliasUseCase from the given
 * scope, so the object can act as a definition lambda.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatAliasViewModelFactory : Function2<Scope, ParametersHolder, ChatAliasViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChatAliasViewModel {
        return ChatAliasViewModel(
            scope.get<UpdateAliasUseCase>()
        )
    }
}
