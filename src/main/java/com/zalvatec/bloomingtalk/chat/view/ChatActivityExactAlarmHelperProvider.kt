package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected ExactAlarmPermissionHelper.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.exactAlarmHelperProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> ExactAlarmPermissionHelper = {
    getKoinScope().get<ExactAlarmPermissionHelper>(ExactAlarmPermissionHelper::class, qualifier, parameters)
}
