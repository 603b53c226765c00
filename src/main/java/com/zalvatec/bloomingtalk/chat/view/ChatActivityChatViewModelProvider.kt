package com.zalvatec.bloomingtalk.chat.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's ChatViewModel.
@OptIn(KoinInternalApi::class)
internal fun ComponentActivity.chatViewModelProvider(
    qualifier: Qualifier?,
    extrasProducer: (() -> CreationExtras)?,
    parameters: ParametersDefinition?,
): () -> ViewModel = {
    val store = viewModelStore
    // Falls back to the activity's default extras when no producer gives any.
    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
    resolveViewModel(
        ChatViewModel::class,
        store,
        extras = extras,
        qualifier = qualifier,
        scope = getKoinScope(),
        parameters = parameters,
    )
}
