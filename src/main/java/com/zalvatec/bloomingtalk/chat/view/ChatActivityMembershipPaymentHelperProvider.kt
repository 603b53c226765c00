package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected MembershipPaymentHelper.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.membershipPaymentHelperProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> MembershipPaymentHelper = {
    getKoinScope().get<MembershipPaymentHelper>(MembershipPaymentHelper::class, qualifier, parameters)
}
