/*
 * Serves as a Koin definition that wraps the MembershipAPI client resolved from the calling scope
 * in a new membership repository.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.MembershipRepositoryImpl
import ai.lordevia.blooming.data.retrofit.MembershipAPI
import ai.lordevia.blooming.domain.repository.MembershipRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MembershipRepositoryProvider : (Scope, ParametersHolder) -> MembershipRepository {
    /**
     * Resolution fails if the scope has no MembershipAPI definition it can reach.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MembershipRepository =
        MembershipRepositoryImpl(scope.get<MembershipAPI>())
}
