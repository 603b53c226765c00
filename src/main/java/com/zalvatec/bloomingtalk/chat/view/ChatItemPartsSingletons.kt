package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Single shared instance of an empty BoxScope content lambda.
internal object ChatItemPartsSingletons {
    /**
     * Kept as one val in an object, so every caller receives the same lambda instance.
     */
    val chatItemPartsLambda: @Composable BoxScope.() -> Unit = { }
}
