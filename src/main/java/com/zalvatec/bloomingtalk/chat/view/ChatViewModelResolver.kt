/*
 * Builds the fragment's ChatViewModel through Koin on demand. Each call asks the owner producer
 * for a ViewModelStore and picks creation extras. It then lets resolveViewModel return the
 * instance already held in that store or create one from the fragment's Koin scope, with the
 * stored qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChatViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?) : () -> ChatViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ChatViewModel {
        // The owner is produced on each call, so whichever owner the producer returns decides
        // which store holds the ViewModel and how long it lives.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            vmClass = ChatViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
