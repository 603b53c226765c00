/*
 * Koin factory that returns a new DynamicBaseUrlInterceptor on each call, taking nothing from the
 * scope and ignoring the passed parameters.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.util.DynamicBaseUrlInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DynamicBaseUrlInterceptorFactory : Function2<Scope, ParametersHolder, DynamicBaseUrlInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DynamicBaseUrlInterceptor {
        return DynamicBaseUrlInterceptor()
    }

}
