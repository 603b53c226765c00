package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Single shared overlay lambda that shows the scroll-down button when requested.
internal object ChatMessageListSingletons {
    val chatMessageListLambda: @Composable BoxScope.(
        showScrollDownFab: Boolean,
        scrollToBottom: () -> Unit
    ) -> Unit = { showScrollDownFab, scrollToBottom ->
        if (showScrollDownFab) {
            // Nothing is drawn unless showScrollDownFab is true.
            ScrollDownFab(onClick = scrollToBottom)
        }
    }
}
