/*
 * Resolves an ArtistChatViewModel through Koin, tied to the activity's ViewModelStore so later
 * calls on the same activity get the stored instance. On each invoke it reads the store, creation
 * extras and Koin scope from the activity. It then passes them, with the optional qualifier and
 * parameters, to resolveViewModel.
 */
package com.zalvatec.bloomingtalk.chat.artist

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) {
    @OptIn(KoinInternalApi::class)
    operator fun invoke(): ViewModel {
        val owner = activity
        val store = owner.viewModelStore
        // Extras from extrasProducer take priority; when it is null, the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        val scope = owner.getKoinScope()
        return resolveViewModel(
            ArtistChatViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
