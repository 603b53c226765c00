/*
 * Builds a ProfileViewModel from a Pref and four use cases for reading, updating and checking
 * profile data and for media URLs, all resolved from the Koin scope. The parameters holder is
 * ignored.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.CheckTextUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateUserProfileUseCase

import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileViewModelFactory : (Scope, ParametersHolder) -> ProfileViewModel {
    /**
     * The get calls must follow the constructor's parameter order. Any missing definition makes
     * get throw before construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileViewModel =
        ProfileViewModel(
            scope.get<Pref>(),
            scope.get<GetUserProfileUseCase>(),
            scope.get<UpdateUserProfileUseCase>(),
            scope.get<CheckTextUseCase>(),
            scope.get<GetMediaUrlUseCase>(),
        )
}
