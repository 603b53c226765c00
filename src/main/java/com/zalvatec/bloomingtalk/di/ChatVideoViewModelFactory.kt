/*
 * Creates a ChatVideoViewModel that needs no dependencies. The scope and parameters are taken only
 * to match the factory function type.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatVideoViewModelFactory : (Scope, ParametersHolder) -> ChatVideoViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatVideoViewModel =
        ChatVideoViewModel()
}
