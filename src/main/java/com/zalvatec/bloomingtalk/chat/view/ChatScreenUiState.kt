package com.zalvatec.bloomingtalk.chat.view

import chat.ChatUiState

/** The chat screen's state under the name the chat views use: ChatViewModel's [ChatUiState]. */
typealias ChatScreenUiState = ChatUiState
