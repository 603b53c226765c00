package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.Composable

// Single shared instance of an empty composable lambda.
internal object ChatShellSingletons {
    /**
     * An empty placeholder held in an object, so the same instance is reused everywhere.
     */
    val chatShellLambda = @Composable { }
}
