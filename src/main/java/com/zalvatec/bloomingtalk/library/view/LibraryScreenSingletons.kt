/*
 * Exposes a single stored close-icon composable lambda, created once together with the object.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.runtime.Composable

internal object LibraryScreenSingletons {
 val closeIconLambda: @Composable () -> Unit = {
CloseIconContent.Content()
}
}
