/*
 * Creates a ChatImageViewModel that needs no dependencies. The scope and parameters are taken only
 * to match the factory function type.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.media.viewmodel.ChatImageViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatImageViewModelFactory : (Scope, ParametersHolder) -> ChatImageViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatImageViewModel =
        ChatImageViewModel()
}
