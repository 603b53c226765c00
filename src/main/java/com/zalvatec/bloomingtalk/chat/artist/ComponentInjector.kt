/*
 * Fetches a PreferenceStore from the Koin scope of the given component, using the optional
 * qualifier and parameters. Each invoke does a new lookup.
 */
package com.zalvatec.bloomingtalk.chat.artist

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import prefs.PreferenceStore

class ComponentInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) {
    @OptIn(KoinInternalApi::class)
    operator fun invoke(): PreferenceStore {
        return callbacks.getKoinScope().get(PreferenceStore::class, qualifier, parameters)
    }
}
