/*
 * Builds the activity's MainViewModel through Koin, combining the activity's ViewModelStore,
 * creation extras and Koin scope with the optional qualifier and parameters. Every invoke resolves
 * again, and the activity's store decides whether an existing model is reused.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvatec.bloomingtalk.react.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MainActivityViewModelProvider(activity: ComponentActivity, qualifier: Qualifier?, extrasProducer: (() -> CreationExtras)?, parameters: (() -> ParametersHolder)?): () -> MainViewModel {
    private val activity: ComponentActivity = activity
    private val qualifier: Qualifier? = qualifier
    private val extrasProducer: (() -> CreationExtras)? = extrasProducer
    private val parameters: (() -> ParametersHolder)? = parameters

    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModel {
        val owner: ComponentActivity = activity
        // Reading viewModelStore throws if the activity is not yet attached to its application, so
        // invoke this only after that point.
        val storeProducer: () -> ViewModelStore = ({ owner.viewModelStore })
        // Falls back to the activity's default extras when no producer was given
        val local_extrasProducer: () -> CreationExtras = this.extrasProducer ?: ({ owner.defaultViewModelCreationExtras })
        val qualifier: Qualifier? = qualifier
        // This is the Koin scope obtained for the activity, and the view model's dependencies are
        // resolved against it.
        val local_scope: Scope = ((activity as ComponentCallbacks)
            .getKoinScope())
        val parameters: (() -> ParametersHolder)? = parameters
        val resolve: Function0<MainViewModel> = {
            resolveViewModel(MainViewModel::class, storeProducer(), null, local_extrasProducer(),
                qualifier, local_scope, parameters)
        }
        // The lambda runs at once, so nothing is deferred past this call.
        return resolve()
    }
}
