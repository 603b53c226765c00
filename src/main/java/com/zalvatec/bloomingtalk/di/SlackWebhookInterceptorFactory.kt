/*
 * Koin factory that returns a new SlackWebhookInterceptor on each call; neither the scope nor the
 * parameters are used.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.util.SlackWebhookInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SlackWebhookInterceptorFactory : Function2<Scope, ParametersHolder, SlackWebhookInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SlackWebhookInterceptor {
        return SlackWebhookInterceptor()
    }

}
