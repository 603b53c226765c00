/*
 * Koin factory that builds a new ServiceRestrictionInterceptor on each call, without resolving
 * anything from the scope or reading the parameters.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceRestrictionInterceptorFactory : Function2<Scope, ParametersHolder, ServiceRestrictionInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ServiceRestrictionInterceptor {
        return ServiceRestrictionInterceptor()
    }

}
