/*
 * Keeps the download and back icon composables as lambdas created once and shared by all readers.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.runtime.Composable

internal object LibraryViewerSingletons {
 val downloadIconLambda: @Composable () -> Unit = {
DownloadIconContent.Content()
}
 val backIconLambda: @Composable () -> Unit = {
BackIconContent.Content()
}
}
